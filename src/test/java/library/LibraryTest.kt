package library

import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.app.AlertDialog
import app.di3.AppContext
import app.library.MyLibraryItem
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppTest

/**
 * My library: a signed-in reader orders a free issue on its order screen (get-issues, then the
 * library's sync with get-messages), finds it under Downloaded and deletes it there.
 */
class LibraryTest : AppTest() {
    /** A phone's system creates a bound service and hands its binder; Robolectric only hands the one the test names. */
    @Before
    fun bindDownloadService() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), service.onBind(Intent()))
    }

    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun openOrder(cid: String, date: String): Main {
        val link = Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/order?cid=$cid&date=$date"))
        val main = startMain(link)
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemOrderFragment && main.dialog?.isShowing != true })
        return main
    }

    /** Signs in from the order screen (its button asks an anonymous reader to), then orders the issue from a fresh order screen. */
    private fun orderSignedIn(cid: String, date: String): Main {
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

    @Test
    fun orderedIssueIsListedUnderDownloadedAndDeleted() {
        val main = orderSignedIn("1001", "20261214")
        val library = AppContext.getInstance().myLibrary()
        assertTrue(waitFor { library.getItemsCopy().isNotEmpty() })
        val item: MyLibraryItem = library.getItemsCopy().single()
        assertEquals("10012026121400000002001001", item.issueId)
        assertEquals("The Harbour Chronicle", item.title)
        assertEquals(3, item.getPageCount())
        assertTrue(item.licenseUrls.single().contains("/issues/activation?issue=10012026121400000002001001&"))

        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        val screen = main.mainRouter.topBaseFragment as OemMyLibraryFragment
        assertTrue(waitFor { screen.viewModel.myLibraryCatalog.value == listOf(item) })

        // In edit mode the issue is selected (what a long press on its cover does) and the toolbar's delete asks, then deletes it.
        screen.viewModel.setEditMode(true)
        screen.viewModel.selectedItemsSubject.onNext(listOf(item))
        screen.requireView().findViewById<View>(R.id.delete).performClick()
        (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { library.getItemsCopy().isEmpty() && screen.viewModel.myLibraryCatalog.value!!.isEmpty() })
    }

    @Test
    fun aPaidIssueIsNotAddedToTheLibrary() {
        orderSignedIn("1002", "20261208")
        waitFor { false }
        assertTrue(AppContext.getInstance().myLibrary().getItemsCopy().isEmpty())
    }
}
