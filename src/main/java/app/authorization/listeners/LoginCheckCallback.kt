/*
 * Once a confirm dialog is confirmed, starts a sign-in with the stored user name, password and
 * client name. The sign-in runs through a new authorization controller stored on the fragment as
 * checker.
 */
package app.authorization.listeners

import app.account.ConfirmDialog
import app.books.catalog.AuthorizationServiceCallback
import app.di3.AppContext
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import inputmethod.InputContentCommitter

class LoginCheckCallback(
    private val fragment: AuthorizationFragment,
    private val userName: String,
    private val password: String,
    private val clientName: String
) : ConfirmDialog.Confirmed {

    override fun onConfirmed() {
        // Nothing is created or started if the activity is already finishing.
        if (!fragment.requireActivity().isFinishing) {
            // Each confirmation builds a new controller and replaces any earlier checker.
            fragment.checker =
                AppContext.get().navigationController.createAuthorizationController(fragment.requireActivity())
            // The listeners and token are assigned before signIn, so they are already set when the
            // sign-in starts.
            fragment.checker.apply {
                authorizedListener = AuthorizationServiceCallback(2, fragment)
                setDismissListener(InputContentCommitter(fragment))
                progressListener = ContentInfo(fragment)
                token = fragment.viewModel.userName
                signIn(userName, password, clientName)
            }
        }
    }
}
