package splash

import authevents.DeviceAuthEvent
import com.evsanor.pressreader.android.oem.AuthState
import com.evsanor.pressreader.android.oem.SplashLoginViewModel

/**
 * The device's authorization changed: a deauthorized device clears the sign-in state shown, an
 * authorized one reads the subscription status again.
 */
class AuthEventHandler(private val viewModel: SplashLoginViewModel) : (DeviceAuthEvent) -> Unit {
    override fun invoke(event: DeviceAuthEvent) {
        if (event.authorized) {
            viewModel.loadSplashState()
        } else {
            viewModel.authState.setValue(AuthState.Cleared())
        }
    }
}
