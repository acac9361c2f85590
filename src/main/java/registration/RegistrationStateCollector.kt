/*
 * Reacts to registration states while the owner is resumed. repeatOnLifecycle starts a
 * ResumedCollector each time the owner reaches RESUMED and cancels it when the owner drops below.
 * ResumedCollector uses collectLatest, so a newer state cancels the handling of an earlier one,
 * and each state goes to a fresh ResultHandler. Only Error states do anything. A null throwable
 * passes the entered credentials to an authorization controller, and a non-null one hides the
 * progress dialog and shows an alert.
 */
package registration

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di3.AppContext
import app.neworder.RegistrationDismissAction
import app.neworder.RegistrationServiceCallback
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationState
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class RegistrationStateCollector(private val owner: LifecycleOwner, private val flow: Flow<RegistrationState>, private val fragment: RegistrationFragment) {

    /**
     * repeatOnLifecycle suspends until the owner is destroyed or this coroutine is cancelled, so
     * this call does not return while the screen is alive.
     */
    suspend fun collect() {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ResumedCollector(
                flow,
                fragment
            ).collect()
        }
    }

    private class ResumedCollector(private val flow: Flow<RegistrationState>, private val fragment: RegistrationFragment) {

        suspend fun collect() {
            flow.collectLatest {
                ResultHandler(fragment).handle(it)
            }
        }
    }

    private class ResultHandler(private val fragment: RegistrationFragment) {
        fun handle(it: RegistrationState) {
            if (it is RegistrationState.Error) {
                // An Error with no throwable leads into service activation rather than an error
                // report. StateDispatchRunnable sets exactly this state.
                if (it.throwable == null) {
                    val authorization = AppContext.instance().navigation().createAuthorizationController(fragment.requireActivity())
                    // Both listeners get kind 2 and the fragment. When fields is null, the
                    // controller keeps its listeners but activateService is never called.
                    authorization.authorizedListener = RegistrationServiceCallback(2, fragment)
                    authorization.closeListener = RegistrationDismissAction(2, fragment)
                    fragment.fields?.run {
                        // Email and password are read from the fields by view id. The provider and
                        // its token come from the view model's current selection.
                        authorization.activateService(get(R.id.user_email).value, get(R.id.user_pwd).value, fragment.viewModel().selected.provider, false, fragment.viewModel().selected.providerToken)
                    }
                } else {
                    fragment.hideProgressDialog()
                    val throwable = it.throwable
                    // Code 617 shows the server's message, or an empty one, in an untitled dialog
                    // with a RegistrationDialogAction. Any other failure shows the standard error
                    // title, the throwable's message and no action.
                    if (throwable is ResponseException && throwable.code == 617) {
                        val message = (throwable as ResponseException).serverMessage ?: ""

                        fragment.showAlertDialog("", message, RegistrationDialogAction(0, fragment))
                    } else {
                        fragment.showAlertDialog(fragment.getString(R.string.error_dialog_title), throwable?.message ?: "", null)
                    }
                }
            }
        }


    }
}
