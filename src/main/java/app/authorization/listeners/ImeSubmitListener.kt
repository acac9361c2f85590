/*
 * On the keyboard Done action, reads the given input layout's text and, if it is not empty, posts
 * a RecoveryAction carrying that text to the fragment's view model.
 */
package app.authorization.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationEvent
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import widgets.InputLayoutUtils

class ImeSubmitListener(
    private val inputLayout: TextInputLayout,
    private val fragment: AuthorizationFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // isNotEmpty lets whitespace-only text through, while an empty field posts nothing.
            InputLayoutUtils.text(inputLayout).takeIf { it.isNotEmpty() }
                ?.let { AuthorizationEvent.RecoveryAction(it) }
                ?.let(fragment.viewModel::postEvent)
        }
        // Returns false so the action stays unconsumed and default editor handling continues.
        return false
    }
}
