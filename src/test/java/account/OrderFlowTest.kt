package account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/**
 * OrderHelper's confirm path as a signed-in reader meets it: an archived issue of a paid publication
 * (the stand-in's get-issues: result 7, request-access-result 103 with its price) asks to confirm
 * the price; Cancel leaves it unordered, Confirm orders it again marked confirmed, the server charges
 * the account's balance and the library gets the issue. A balance too low for the price is refused.
 */
class OrderFlowTest : AppTest() {

    private fun openOrder(cid: String, date: String): Main {
        val link = Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/order?cid=$cid&date=$date"))
        val main = startMain(link)
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemOrderFragment && main.dialog?.isShowing != true })
        return main
    }

    /** Signs in from the issue's order screen (its button asks an anonymous reader to), then opens a fresh order screen. */
    private fun signedInOrderScreen(user: String, password: String, cid: String, date: String): Main {
        startHome()
        val main = openOrder(cid, date)
        main.findViewById<View>(R.id.order_btn_ok).performClick()
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.sign_in_button) != null })
        val form = shownDialog()!!.window!!.decorView
        form.findViewById<TextInputLayout>(R.id.login).editText!!.setText(user)
        form.findViewById<TextInputLayout>(R.id.password).editText!!.setText(password)
        form.findViewById<View>(R.id.sign_in_button).performClick()
        assertTrue(waitFor { !AppContext.getInstance().serviceManager.currentService!!.isAnonymous && shownDialog() == null })
        return openOrder(cid, date)
    }

    /** The order button; the server quotes the archived issue's price and the app asks to confirm it. */
    private fun orderAndSeeThePrice(main: Main) {
        main.findViewById<View>(R.id.order_btn_ok).performClick()
        assertTrue(waitFor { dialogText().contains(main.getString(R.string.dlg_confirm_archived_issue_purchase, "$2.99")) })
    }

    @Test
    fun archivedIssueIsOrderedOnlyOnceItsPriceIsConfirmed() {
        val main = signedInOrderScreen("wallet@example.com", "wallet-pass", "1002", "2026-12-01")
        val library = AppContext.getInstance().myLibrary()
        orderAndSeeThePrice(main)
        shownDialog()!!.findViewById<View>(android.R.id.button2).performClick()
        assertTrue(waitFor { shownDialog() == null })
        waitFor { false }
        assertTrue(library.getItemsCopy().isEmpty())

        // Asked again (the cancelled order charged nothing), then confirmed: charged and delivered.
        orderAndSeeThePrice(main)
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(waitFor { library.getItemsCopy().isNotEmpty() })
        assertEquals("10022026120100000001001001", library.getItemsCopy().single().issueId)
    }

    @Test
    fun confirmedPriceBeyondTheBalanceIsRefused() {
        val main = signedInOrderScreen("reader@example.com", "reader-pass", "1002", "2026-12-01")
        orderAndSeeThePrice(main)
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(waitFor { dialogText().contains("is too low for this issue ($2.99)") })
        waitFor { false }
        assertTrue(AppContext.getInstance().myLibrary().getItemsCopy().isEmpty())
    }
}
