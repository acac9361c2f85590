package app.books.catalog

import app.account.ConfirmDialog
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

/**
 * owner must be an AuthorizationFragment for onCancel and a function taking Any for accept, or the
 * cast throws.
 */
class AuthorizationCallbackAdapter(private val kind: Int, private val owner: Any) : xu.e_2<Any>, ConfirmDialog.DialogCallback {
    override fun onCancel() {
        (owner as AuthorizationFragment).finish()
    }
    
    override fun accept(t: Any) {
        when (kind) {
            0 -> (owner as (Any) -> Unit).invoke(t)
            else -> (owner as (Any) -> Unit).invoke(t)
        }
    }
}
