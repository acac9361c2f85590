/*
 * An RxJava Action that sets an Error state with no throwable on the view model, which
 * RegistrationStateCollector handles by starting service activation.
 */
package registration

import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationState
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationViewModel

class StateDispatchRunnable (private val viewModel: RegistrationViewModel) : io.reactivex.functions.Action {
    override fun run() {
        viewModel.setState(RegistrationState.Error(null))
    }
}
