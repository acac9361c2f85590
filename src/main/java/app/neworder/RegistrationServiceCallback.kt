package app.neworder

import app.auth.AuthorizationController
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
import com.evsanor.pressreader.android.core.Service

class RegistrationServiceCallback(private val kind: Int, private val lambda: Any) :
    AuthorizationController.AuthorizedListener, io.reactivex.functions.Consumer<Any?> {
    /**
     * Both kinds call target as a function with p0.
     */
    override fun accept(p0: Any?) = when (kind) {
        0 -> {
            val lambda = lambda as Function1<Any?, Unit>
            lambda.invoke(p0)
        }
        else -> {
            val lambda = lambda as Function1<Any?, Unit>
            lambda.invoke(p0)
        }
    }

    /**
     * Needs target to be a RegistrationFragment. p0 and p2 are ignored.
     */
    override fun onAuthorized(p0: Service?, p1: Boolean, p2: Boolean) {
        val fragment = lambda as RegistrationFragment
        // The method is recorded before updateAuthorization runs with p1.
        fragment.viewModel.registrationState.setAuthMethod("email")
        fragment.updateAuthorization(p1)
    }
}
