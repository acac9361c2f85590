/*
 * When the confirm dialog is confirmed, posts a RecoveryAction for the stored user name to the
 * fragment's view model.
 */
package app.authorization.listeners

import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationEvent
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import app.account.ConfirmDialog

class UserNameEventCallback(
    private val fragment: AuthorizationFragment,
    private val userName: String
) : ConfirmDialog.Confirmed {
    override fun onConfirmed() {
        // This is the same event type that ImeSubmitListener posts for typed text.
        fragment.viewModel.postEvent(AuthorizationEvent.RecoveryAction(userName))
    }
}
