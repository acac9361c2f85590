package app.books.catalog

import app.account.ConfirmDialog
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

/**
 * owner must be an AuthorizationFragment for onDismissed and a function taking Any for accept, or the
 * cast throws.
 */
class AuthorizationCallbackAdapter(private val kind: Int, private val owner: Any) : io.reactivex.functions.Consumer<Any>, ConfirmDialog.DialogCallback {
    override fun onDismissed() {
        (owner as AuthorizationFragment).finish()
    }
    
    override fun accept(t: Any) {
        when (kind) {
            0 -> (owner as (Any) -> Unit).invoke(t)
            else -> (owner as (Any) -> Unit).invoke(t)
        }
    }
}
