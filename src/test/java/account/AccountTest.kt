/*
 * Drives the app's main activity with real clicks and typed text, then checks the current
 * Service's anonymous flag and user name together with the dialogs and screens that appear. Most
 * tests start from an order deep link handled by Main and reach the sign-in dialog through the
 * order button. They wait with the inherited waitFor helpers, because sign-in, consent, recovery
 * and ordering finish asynchronously against the test server. The helpers must run in order:
 * openSignIn needs the order screen that openIssue leaves on top, and the account and ordering
 * checks come after a completed sign-in.
 */
package account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/**
 * The account jobs as a reader meets them: a paid issue's order screen (opened by its link) asks
 * an anonymous reader to sign in; the sign-in screen signs in with e-mail and password against the
 * content-server stand-in, or sends a password reset; More, Account status shows the account and
 * signs it out.
 */
class AccountTest : AppTest() {

    /**
     * Read afresh on each call, so every assertion sees the current service after sign-in or
     * sign-out; the !! fails the test at once if there is none.
     */
    private fun service(): Service = AppContext.getInstance().serviceManager.currentService!!

    /** The order screen of a paid publication's issue, opened by its link after the first-run welcome. */
    private fun openPaidIssue(): Main = openIssue("1002", "2026-12-08")

    /**
     * cid and date become the order link's query parameters. The wait holds until the order screen
     * is on top and no dialog is showing, so later clicks reach that screen.
     */
    private fun openIssue(cid: String, date: String): Main {
        startHome()
        val link = Intent(RuntimeEnvironment.getApplication(), Main::class.java)
            .setData(Uri.parse("app://open/order?cid=$cid&date=$date"))
        val main = startMain(link)
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemOrderFragment && main.dialog?.isShowing != true })
        return main
    }

    /** The sign-in screen, as the order button of a paid issue opens it for an anonymous reader. */
    private fun openSignIn(main: Main): View {
        // For an anonymous reader, the order button opens a dialog rather than a new screen. The
        // form is therefore returned as that dialog's decor view, and later lookups search the
        // dialog, not the activity.
        main.findViewById<View>(R.id.order_btn_ok).performClick()
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.sign_in_button) != null })
        return shownDialog()!!.window!!.decorView
    }

    /**
     * Fills both TextInputLayouts' editors and clicks sign-in without waiting; each caller waits
     * for the result it expects.
     */
    private fun signIn(form: View, user: String, password: String) {
        form.findViewById<TextInputLayout>(R.id.login).editText!!.setText(user)
        form.findViewById<TextInputLayout>(R.id.password).editText!!.setText(password)
        form.findViewById<View>(R.id.sign_in_button).performClick()
    }

    private fun openAccount(main: Main): View {
        // The navigation bar's item at index 3 leads to the list that holds Account status, which
        // is then found by its visible text and clicked.
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(3).performClick()
        assertTrue(waitFor { main.findViewById<View>(android.R.id.content).let { find(it, main.getString(R.string.account_status)) } != null })
        find(main.findViewById(android.R.id.content), main.getString(R.string.account_status))!!.performClick()
        // waitFor { false } never succeeds, so it acts as a fixed pause that lets the account
        // screen load before the content view is returned.
        waitFor { false }
        return main.findViewById(android.R.id.content)
    }

    /**
     * Depth-first search for a visible TextView with exactly this text; a view that is not visible
     * prunes its whole subtree.
     */
    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text?.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun signInWithEmailAndPasswordShowsTheAccount() {
        val main = openPaidIssue()
        assertTrue(service().isAnonymous)
        signIn(openSignIn(main), "reader@example.com", "reader-pass")
        assertTrue(waitFor { !service().isAnonymous && shownDialog() == null })
        assertEquals("reader@example.com", service().userName)
        // The account screen reached after sign-in must show the signed-in e-mail address as one
        // of its texts.
        assertTrue(find(openAccount(main), "reader@example.com") != null)
    }

    @Test
    fun signInAsksForTheEmailConsentTheServerNeedsAndSendsTheChoice() {
        val main = openPaidIssue()
        signIn(openSignIn(main), "news@example.com", "news-pass")
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.email_consent_news_switch) != null })
        // Checks each fragment, then recurses into its child manager, returning the first
        // EmailConsentFragment at any depth.
        fun consent(fm: FragmentManager): EmailConsentFragment? =
            fm.fragments.firstNotNullOfOrNull { it as? EmailConsentFragment ?: consent(it.childFragmentManager) }
        val viewModel = consent(main.supportFragmentManager)!!.viewModel
        // Setting isChecked directly fires the switch's change listener, as a tap would.
        shownDialog()!!.findViewById<CompoundButton>(R.id.email_consent_news_switch).isChecked = true
        // The view model takes the choice once the server has saved it with the account's settings.
        assertTrue(waitFor { viewModel.news })
        // btn_yes confirms the choice; only after that does the dialog close with the reader
        // signed in.
        shownDialog()!!.findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(waitFor { shownDialog() == null && !service().isAnonymous })
    }

    @Test
    fun signInCancelledAfterAConnectionErrorAsksForNoConsent() {
        val main = openPaidIssue()
        val form = openSignIn(main)
        // The server is stopped after the form is open but before the request, so the sign-in call
        // itself fails with a connection error.
        server.stop()
        signIn(form, "news@example.com", "news-pass")
        assertTrue(waitFor { dialogText().contains(main.getString(R.string.error_connection)) })
        // button2, the negative button, abandons the sign-in; after the pause, no consent dialog
        // may have appeared and the reader must still be anonymous.
        shownDialog()!!.findViewById<View>(android.R.id.button2).performClick()
        waitFor { false }
        assertTrue(shownDialog() == null && service().isAnonymous)
    }

    @Test
    fun wrongCredentialsAreRefused() {
        val main = openPaidIssue()
        val form = openSignIn(main)
        signIn(form, "", "")
        // Empty fields are caught on the device: the login field's error is already set when
        // checked, with no wait.
        assertEquals(main.getString(R.string.error_empty_username), form.findViewById<TextInputLayout>(R.id.login).error)
        // A known user with the wrong password gets the server's refusal in a dialog and stays
        // anonymous.
        signIn(form, "reader@example.com", "wrong")
        assertTrue(waitFor { dialogText().contains("Sign-in failed.") })
        assertTrue(service().isAnonymous)
    }

    @Test
    fun passwordRecoverySendsAReset() {
        val main = openPaidIssue()
        val form = openSignIn(main)
        // forgot_password switches the same dialog to the recovery form, so its e-mail input is
        // found in the same decor view.
        form.findViewById<View>(R.id.forgot_password).performClick()
        val email = form.findViewById<TextInputLayout>(R.id.email_input).editText!!
        email.setText("nobody@example.com")
        // The keyboard's Done action submits the recovery request; an unknown address is answered
        // with an error dialog, which button1 dismisses.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(waitFor { dialogText().contains("no account with this user name") })
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        // After the error the recovery form takes input again.
        assertTrue(form.findViewById<View>(R.id.recovery_user_name).isEnabled)
        email.setText("reader@example.com")
        email.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(waitFor { dialogText().contains("were sent to reader@example.com") })
    }

    @Test
    fun signOutFromTheAccount() {
        val main = openPaidIssue()
        signIn(openSignIn(main), "reader@example.com", "reader-pass")
        assertTrue(waitFor { !service().isAnonymous && shownDialog() == null })
        val account = openAccount(main)
        // Sign-out asks for confirmation first; the positive button then must leave the service
        // anonymous with no user name.
        find(account, main.getString(R.string.account_sign_out))!!.performClick()
        assertTrue(waitFor { dialogText().contains(main.getString(R.string.account_sign_out_confirmation)) })
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(waitFor { service().isAnonymous && service().userName == null })
    }

    @Test
    fun paidIssueOffersTheBundlesThatHoldItAfterSignIn() {
        val main = openPaidIssue()
        signIn(openSignIn(main), "reader@example.com", "reader-pass")
        assertTrue(waitFor { !service().isAnonymous && shownDialog() == null })
        // Going back and then handling the activity's own intent again reopens the order link, so
        // the order screen is rebuilt for the signed-in reader.
        main.onBackPressed()
        main.handleIntent(main.intent)
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemOrderFragment })
        main.findViewById<View>(R.id.order_btn_ok).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is BundlePaymentOptionsFragment })
        val options = main.mainRouter.topBaseFragment!!.requireView()
        // The server's bundles that hold the issue's publication; the one of another title is left out.
        assertTrue(waitLonger { find(options, "Subscribe to Northern Business Review") != null })
        assertTrue(find(options, "Business and science pack") != null)
        assertTrue(find(options, "Sciences et Nature, mensuel") == null)
        // Play Billing sells nothing here: the bundle's purchase ends unpaid and the screen says so.
        val monthly = find(options, "Subscribe to Northern Business Review")!!.parent as View
        // The bundle's row is the parent of its title text; the first of the row's purchase
        // buttons is clicked.
        monthly.findViewById<ViewGroup>(R.id.purchase_buttons).getChildAt(0).performClick()
        assertTrue(waitFor { dialogText().contains(main.getString(R.string.payment_not_completed)) })
        // The failed purchase leaves the payment options screen on top.
        assertTrue(main.mainRouter.topBaseFragment is BundlePaymentOptionsFragment)
    }

    @Test
    fun orderOfAnIssueTheServerDoesNotHaveShowsItsError() {
        // Same publication as the paid issue, but on a date the server has no issue for; the order
        // attempt shows the server's error and leaves the order screen in place.
        val main = openIssue("1002", "2026-12-09")
        signIn(openSignIn(main), "reader@example.com", "reader-pass")
        assertTrue(waitFor { !service().isAnonymous && shownDialog() == null })
        main.onBackPressed()
        main.handleIntent(main.intent)
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemOrderFragment })
        main.findViewById<View>(R.id.order_btn_ok).performClick()
        assertTrue(waitFor { dialogText().contains("No such issue.") })
        assertTrue(main.mainRouter.topBaseFragment is OemOrderFragment)
    }

    @Test
    fun signInLinkOpensTheSignInScreenOnlyWhileAnonymous() {
        startHome()
        val link = Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/sign-in"))
        val main = startMain(link)
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.sign_in_button) != null })
        signIn(shownDialog()!!.window!!.decorView, "reader@example.com", "reader-pass")
        assertTrue(waitFor { !service().isAnonymous && shownDialog() == null })
        // After sign-in, the same link is handled again. The pause gives any dialog time to
        // appear, and none may, because the reader is no longer anonymous.
        main.handleIntent(link)
        waitFor { false }
        assertTrue(shownDialog() == null)
    }
}
