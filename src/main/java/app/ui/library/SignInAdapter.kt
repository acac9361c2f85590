package app.ui.library

import app.auth.AuthorizationController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInFragment
import kotlin.Function1
import app.viewmodel.ConfigViewModel
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// kind picks which of the merged handlers receives the value.
class SignInAdapter(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?>, Function<Any?, Any?>, AuthorizationController.AuthorizedListener {
    /**
     * Runs whatever kind is set; target must be a SocialSignInFragment.
     */
    override fun onAuthorized(svc: Service?, justLoggedIn: Boolean, forSigningIn: Boolean) {
        val scope = ((target as SocialSignInFragment).provider.value as ConfigViewModel)
        // The login is tracked only when a current service exists; the progress dialog closes
        // and the fragment finishes either way.
        scope.serviceManager.currentService()?.let { publication ->
            scope.analyticsTracker.trackLogin(publication, "")
        }
        val fragment = target as SocialSignInFragment
        fragment.hideProgressDialog()
        fragment.finish()
    }

    override fun apply(value: Any?): Any? {
        return (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>
    }

    override fun accept(value: Any?) {
        // Every kind forwards the value to the same function.
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(value)
            1 -> (target as Function1<Any?, Any?>).invoke(value)
            else -> (target as Function1<Any?, Any?>).invoke(value)
        }
    }
}
