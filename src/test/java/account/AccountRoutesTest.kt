/*
 * Walks the registration, device-management and trial routes through Main. Each step is checked by
 * the fragments that are attached, the texts that are visible, and the current Service's anonymous
 * flag and user name. Fragments are searched at every depth, because a screen can sit in another
 * fragment's child manager. The web sign-in dialog is driven without loading a page: its
 * JavaScript bridge object is taken from the webview and called directly. Each test begins with
 * AppTest's startHome or startMain and waits with its waitFor helpers, because registration and
 * sign-in finish asynchronously.
 */
package account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.authdialog.OAuthDialog
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementFragment
import com.evsanor.pressreader.android.oem.fragment.OemTrialAccessFragment
import com.evsanor.pressreader.android.oem.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTest

/**
 * The account's routes past sign-in as the app joins them: the web sign-in dialog's "signup" action
 * opens the registration form, which makes a new account on the content-server stand-in; an account
 * at its device limit offers its devices, one of which is removed to let the sign-in through; the
 * sign-in screen's trial button opens the trial screen, which offers no trial to a reader not eligible.
 */
class AccountRoutesTest : AppTest() {

    /**
     * Looked up on every call, so each assertion sees the service that is current at that moment;
     * the !! fails the test if there is none.
     */
    private fun service(): Service = AppContext.getInstance().serviceManager.currentService!!

    private fun texts(view: View, into: MutableList<String> = ArrayList()): MutableList<String> {
        if (view.visibility != View.VISIBLE) return into
        if (view is TextView && !view.text.isNullOrBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    /**
     * Searches depth-first, listing each fragment before its children; the nested function
     * recurses into each childFragmentManager, so fragments at any depth are returned.
     */
    private fun fragments(main: Main): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(main.supportFragmentManager.fragments)
    }

    /**
     * Only a form that is added and has a view counts, so this turns null once the form is
     * removed.
     */
    private fun registration(main: Main): RegistrationFragment? =
        fragments(main).filterIsInstance<RegistrationFragment>().firstOrNull { it.isAdded && it.view != null }

    /** The web sign-in dialog, whose page asks the app (its "nativeAppBridge") for the sign-up. */
    private fun openRegistration(main: Main): View {
        // The callbacks do nothing, because the test follows the route by the fragments that
        // appear, not by the dialog's result.
        val dialog = OAuthDialog(main, com.evsanor.pressreader.android.core.net.ApiRequest.serverUrl + "/signin", object : OAuthDialog.Callback {
            override fun onSuccess(result: Bundle?) {}
            override fun onCancel() {}
            override fun onError(message: String?) {}
            override fun onClose() {}
        })
        dialog.show()
        // The bridge is fetched from the shadow webview under the name the page uses, and
        // openAppView is called as the page's script would call it. With "signup", the dialog must
        // close and the registration form must appear.
        val bridge = shadowOf(dialog.webView).getJavascriptInterface("nativeAppBridge") as OAuthDialog.NativeBridge
        bridge.openAppView("signup")
        assertTrue(waitFor { registration(main) != null })
        assertTrue(!dialog.isShowing)
        return registration(main)!!.requireView()
    }

    /**
     * Fills in the e-mail and password, then clicks the sign-up control without waiting; the same
     * form view can be filled again for a retry.
     */
    private fun register(form: View, email: String, password: String) {
        form.findViewById<EditText>(R.id.user_email).setText(email)
        form.findViewById<EditText>(R.id.user_pwd).setText(password)
        // Only the form's direct children are searched. The control is the first TextView that is
        // not an EditText (a Button qualifies) whose text is the sign-up string; first throws if
        // there is none.
        val button = (form as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
            .first { it is TextView && it !is EditText && it.text.toString() == form.context.getString(R.string.sign_up) }
        button.performClick()
    }

    @Test
    fun registeringANewAccountSignsItIn() {
        val main = startHome()
        assertTrue(service().isAnonymous)
        // A new address is expected to create the account, sign it in and close the form, all in
        // one submission.
        register(openRegistration(main), "new.reader@example.com", "new-pass")
        assertTrue(waitFor { !service().isAnonymous && registration(main) == null })
        assertEquals("new.reader@example.com", service().userName)
    }

    @Test
    fun registrationRefusesAnInvalidFormAndAnExistingEmail() {
        val main = startHome()
        val form = openRegistration(main)
        // A malformed address gets the same message as an empty user name; button1 closes that
        // dialog so the same form can be used again.
        register(form, "not-an-email", "pass")
        assertTrue(waitFor { dialogText().contains(main.getString(R.string.error_empty_username)) })
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        // An address that already has an account is refused with error_response_200. After both
        // refusals, the reader stays anonymous and the form stays open.
        register(form, "reader@example.com", "other-pass")
        assertTrue(waitFor { dialogText().contains(main.getString(R.string.error_response_200)) })
        assertTrue(service().isAnonymous)
        assertTrue(registration(main) != null)
    }

    /**
     * Depth-first search for a visible TextView with exactly this text; a view that is not visible
     * hides its whole subtree.
     */
    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text?.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The root view of the device list, or null until a DeviceManagementFragment is added.
     */
    private fun devices(main: Main): View? =
        fragments(main).filterIsInstance<DeviceManagementFragment>().firstOrNull { it.isAdded }?.view

    @Test
    fun aDeviceRemovedAtTheDeviceLimitLetsTheSignInThrough() {
        val main = startHome()
        val form = openRegistration(main)
        // This address meets the device limit: the error dialog offers device management, and its
        // positive button opens the device list.
        register(form, "family@example.com", "family-pass")
        assertTrue(waitFor { dialogText().contains(main.getString(R.string.error_response_201)) })
        assertTrue(dialogText().contains(main.getString(R.string.manage_devices)))
        shownDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(waitFor { devices(main)?.let { find(it, "Kitchen tablet") } != null })
        assertTrue(find(devices(main)!!, "Work phone") != null)
        (find(devices(main)!!, "Kitchen tablet")!!.parent as ViewGroup).getChildAt(2).performClick()
        assertTrue(waitFor { find(devices(main)!!, "Kitchen tablet") == null })
        assertTrue(find(devices(main)!!, "Work phone") != null)
        assertTrue(service().isAnonymous)
        // The reader is still anonymous after the removal, so the same form is submitted again,
        // and this time it signs the account in.
        register(form, "family@example.com", "family-pass")
        assertTrue(waitFor { !service().isAnonymous })
        assertEquals("family@example.com", service().userName)
    }

    @Test
    fun theSignInScreensTrialButtonOpensTheTrialScreenWithNoTrialWhenNotEligible() {
        startHome()
        // The sign-in link shows the sign-in screen as a dialog, which is where the trial button
        // is looked up.
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/sign-in")))
        assertTrue(waitFor { shownDialog()?.findViewById<View>(R.id.trial_button) != null })
        shownDialog()!!.findViewById<View>(R.id.trial_button).performClick()
        // The trial screen counts only once its fragment has a view, so its texts can be searched.
        assertTrue(waitFor { fragments(main).any { it is OemTrialAccessFragment && it.view != null } })
        val trial = fragments(main).filterIsInstance<OemTrialAccessFragment>().first().requireView()
        // Nothing says the reader may have a trial: the expired-trial mode, subscribing or maybe later.
        assertTrue(find(trial, main.getString(R.string.free_trial_expired_title)) != null)
        assertTrue(find(trial, main.getString(R.string.pressreader_7day_trial_2018_list_subscribe)) != null)
        assertTrue(find(trial, main.getString(R.string.maybe_later)) != null)
        assertTrue(service().isAnonymous)
    }
}
