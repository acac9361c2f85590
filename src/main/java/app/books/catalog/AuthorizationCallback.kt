/*
 * Serves as both an RxJava Function and a ConfirmDialog callback, and target must suit whichever
 * role is used.
 */
package app.books.catalog

import app.account.ConfirmDialog
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class AuthorizationCallback(private val target: Any?) : Function<Any?, Any?>, ConfirmDialog.DialogCallback {
    /**
     * Target must be an AuthorizationFragment here, or the cast throws; progress is hidden before
     * finishing with 0 and false.
     */
    override fun onDismissed() {
        val fragment = target as AuthorizationFragment
        fragment.hideProgressDialog()
        fragment.finishWithResult(0, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any?): Any {
        // Target must be a one-argument function returning a SingleSource.
        return (target as (Any?) -> SingleSource<*>)(p0)
    }
}
