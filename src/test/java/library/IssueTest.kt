package library

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import app.di3.AppContext
import app.library.MyLibraryItem
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import start.AppTest

/**
 * What the library, layout and reader tests share: a signed-in reader orders an issue from its order
 * screen (the app's link app://open/order?cid=&date=), as a user does.
 */
abstract class IssueTest : AppTest() {
    protected fun openOrder(cid: String, date: String): Main {
        val link = Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/order?cid=$cid&date=$date"))
        val main = startMain(link)
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemOrderFragment && main.dialog?.isShowing != true })
        return main
    }

    /** Signs in from the order screen (its button asks an anonymous reader to), then orders the issue from a fresh order screen. */
    protected fun orderSignedIn(cid: String, date: String): Main {
        startHome()
        var main = openOrder(cid, date)
        main.findViewById<View>(R.id.order_btn_ok).performClick()
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.sign_in_button) != null })
        val form = shownDialog()!!.window!!.decorView
        form.findViewById<TextInputLayout>(R.id.login).editText!!.setText("reader@example.com")
        form.findViewById<TextInputLayout>(R.id.password).editText!!.setText("reader-pass")
        form.findViewById<View>(R.id.sign_in_button).performClick()
        assertTrue(waitFor { !AppContext.getInstance().serviceManager.currentService!!.isAnonymous && shownDialog() == null })
        main = openOrder(cid, date)
        main.findViewById<View>(R.id.order_btn_ok).performClick()
        return main
    }

    /** The phone on Wi-Fi (the app downloads issues over Wi-Fi only unless its setting says otherwise). */
    protected fun onWifi() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** Waits (up to about half a minute) until the ordered issue is in the library and downloaded. */
    protected fun downloaded(): MyLibraryItem {
        val library = AppContext.getInstance().myLibrary()
        assertTrue(waitFor { library.getItemsCopy().isNotEmpty() })
        val item = library.getItemsCopy().single()
        repeat(6) { if (!item.isComplete()) waitFor { item.isComplete() } }
        return item
    }
}
