/*
 * Acts as an authorization listener and as an RxJava Consumer, and lambda's type depends on which
 * interface is called. After authorization, it records the email auth method on the fragment's
 * registration state and updates the fragment's authorization with isNewService. As a Consumer, it
 * passes each value to lambda as a one-argument function.
 */
package app.neworder

import app.auth.AuthorizationController
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
import com.evsanor.pressreader.android.core.Service

class RegistrationServiceCallback(private val kind: Int, private val lambda: Any) :
    AuthorizationController.AuthorizedListener, io.reactivex.functions.Consumer<Any?> {
    /**
     * Both branches call lambda the same way, so kind has no effect here.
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
     * Needs target to be a RegistrationFragment. service and cancelled are ignored.
     */
    override fun onAuthorized(service: Service?, isNewService: Boolean, cancelled: Boolean) {
        val fragment = lambda as RegistrationFragment
        // The method is recorded before updateAuthorization runs with isNewService.
        fragment.viewModel.registrationState.setAuthMethod("email")
        fragment.updateAuthorization(isNewService)
    }
}
