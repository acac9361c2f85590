package library

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.catalog.item.LibraryItemThumbnail
import app.di3.AppContext
import app.library.MyLibraryItem
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.flow.TextViewFeedFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import start.AppTest
import java.net.URL
import javax.imageio.ImageIO
import kotlin.math.abs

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
        // The message is made after the wait: the item's state then, and the library's items (this one or another).
        val done = waitLonger { item.isComplete() } || waitLonger { item.isComplete() }
        assertTrue("not downloaded: state ${item.state.get()}, library ${library.getItemsCopy().map { (if (it === item) "this " else "another ") + it.state.get() }}", done)
        return item
    }

    /** Orders and downloads issue 1001 of [date] (2026-12-14 unless told), taps its cover under Downloaded and starts the reader the tap asked for. */
    protected fun openFromDownloaded(date: String = "20261214"): NewspaperView {
        onWifi()
        val main = orderSignedIn("1001", date)
        val item = downloaded()
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        val screen = main.mainRouter.topBaseFragment as OemMyLibraryFragment
        var cover: ThumbnailView? = null
        assertTrue(waitFor { cover = views(screen.requireView(), ThumbnailView::class.java).firstOrNull { it.model?.newspaper == item }; cover != null })
        assertTrue(cover!!.model is LibraryItemThumbnail)
        cover!!.performClick()
        var started: Intent? = null
        assertTrue(waitFor { started = shadowOf(main).nextStartedActivity; started != null })
        assertEquals(NewspaperView::class.java.name, started!!.component!!.className)
        val reader = Robolectric.buildActivity(NewspaperView::class.java, started).setup().get()
        val shown = waitLonger { reader.renderView?.currentPage != null }
        assertTrue("no page shown: state ${item.state.get()}", shown)
        return reader
    }

    /** The issue's articles as the reader's text flow (its Text view button) shows them, every section loaded. */
    protected fun openTextFlow(date: String = "20261214"): TextViewFeedFragment {
        val reader = openFromDownloaded(date)
        reader.navigationPanel.findViewById<View>(R.id.text_view_button).performClick()
        var flow: TextViewFeedFragment? = null
        assertTrue(waitFor { flow = reader.routerFragment.topBaseFragment as? TextViewFeedFragment; flow?.view != null })
        // Every section loaded (the feed's hasMore() tells that it has ended).
        assertTrue(waitFor { flow!!.adapter.dataSource.hasMore() })
        return flow!!
    }

    /** Page [page]'s colour in issue 1001 of [date], as the stand-in's page image (getimage) shows it. */
    protected fun pageColour(page: Int, date: String = "20261214"): Int =
        ImageIO.read(URL("${ApiRequest.serverUrl}/getimage?cid=1001&page=$page&date=$date&width=1")).getRGB(0, 0)

    /**
     * Whether [bitmap] shows [colour] at its middle, each channel within a few steps: the PDF's and
     * JPEGs' colours are rounded, and a page-strip thumbnail read back from its file is decoded at
     * 16 bits (RGB_565), which drops the low 3 bits of red and blue.
     */
    protected fun shows(bitmap: Bitmap?, colour: Int): Boolean {
        val shown = bitmap?.getPixel(bitmap.width / 2, bitmap.height / 2) ?: return false
        return (0..16 step 8).all { abs((shown shr it and 0xff) - (colour shr it and 0xff)) <= 8 }
    }

    /** [view] drawn into a bitmap. */
    protected fun drawn(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** The views of [type] in a view tree. */
    protected fun <T : View> views(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** A finger swiped quickly across [view] from right to left, through its middle. */
    protected fun swipeLeft(view: View) {
        val y = view.height / 2f
        var t = SystemClock.uptimeMillis()
        val down = t
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, view.width * 0.9f, y, 0))
        for (i in 1..8) {
            t += 10
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, view.width * (0.9f - 0.1f * i), y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, view.width * 0.1f, y, 0))
    }
}
