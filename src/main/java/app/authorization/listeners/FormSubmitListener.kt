/*
 * Submits the authorization form when the keyboard Done action fires and both the login and
 * password fields hold non-blank text.
 */
package app.authorization.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import strings.isNotNullOrBlank
import widgets.InputLayoutUtils

class FormSubmitListener(
    private val fragment: AuthorizationFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        // Both fields are checked on every editor action, so Done with either field blank does
        // nothing.
        val allReady = fragment.authorizationForm.run {
            InputLayoutUtils.text(login).isNotNullOrBlank && InputLayoutUtils.text(password).isNotNullOrBlank
        }

        if (actionId == EditorInfo.IME_ACTION_DONE && allReady) {
            fragment.submitForm()
        }

        // Returning false leaves the action unconsumed, so the TextView's default handling for it
        // still runs.
        return false
    }
}
