/*
 * As an RxJava Action, sets the view model's state to RecoveryStateSuccess for the stored user
 * name when it runs.
 */
package app.authorization.listeners

import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel
import io.reactivex.functions.Action

class UserNameUpdateTask(
    private val presenter: AuthorizationViewModel,
    private val userName: String
) : Action {
    override fun run() {
        presenter.setState(AuthorizationState.RecoveryStateSuccess(userName))
    }
}
