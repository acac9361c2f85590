/*
 * Links a RegistrationFragment to a dialog callback and to RxJava. Dismissing the dialog calls
 * updateAuthorization(false) on the fragment, while accept passes values to target as a function.
 */
package app.neworder

import app.account.ConfirmDialog
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment

class RegistrationDismissAction(private val kind: Int, private val target: Any) : ConfirmDialog.DialogCallback, io.reactivex.functions.Consumer<Any?> {
    override fun onDismissed() {
        val fragment = target as RegistrationFragment
        fragment.updateAuthorization(false)
    }

    override fun accept(p0: Any?) {
        // Both kinds act the same, so target must be a function for accept but a
        // RegistrationFragment for onDismissed.
        when (kind) {
            0 -> {
                val lambda = target as Function1<Any?, Unit>
                lambda.invoke(p0)
            }
            else -> {
                val lambda = target as Function1<Any?, Unit>
                lambda.invoke(p0)
            }
        }
    }
}
