package splash

import app.events2.ServicePair
import com.evsanor.pressreader.android.oem.SplashLoginViewModel

/**
 * A service changed: once its account is signed in, the splash login is passed and closes, and
 * the subscription status shown is read again for it.
 */
class ServiceEventHandler(private val viewModel: SplashLoginViewModel) : (ServicePair) -> Unit {
    override fun invoke(event: ServicePair) {
        if (event.service.isAuthorized()) {
            viewModel.markSplashPassed()
            viewModel.loadSplashState()
        }
    }
}
