package app.authorization.listeners

import app.account.ConfirmDialog
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationEvent
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

/** Once confirmed, asks for the password of [userName] to be reset. */
class BaseAction(
    private val fragment: AuthorizationFragment,
    private val userName: String
) : ConfirmDialog.Confirmed {
    override fun onConfirmed() {
        fragment.viewModel.postEvent(AuthorizationEvent.RecoveryAction(userName))
    }
}
