/*
 * Connects two callback styles to one owner object. As an authorization listener, it treats the
 * owner as an AuthorizationFragment, logs a successful login and closes the fragment with a
 * result. As an RxJava Function, it casts the owner to a function chosen by kind and returns that
 * function's result.
 */
package app.books.catalog

import android.app.Activity
import app.auth.AuthorizationController
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.core.Service

class AuthorizationServiceCallback(
    private val kind: Int,
    private val owner: Any
) : io.reactivex.functions.Function<Any?, Any>, AuthorizationController.AuthorizedListener {
    override fun onAuthorized(service: Service?, authorized: Boolean, isRegistered: Boolean) {
        val fragment = owner as AuthorizationFragment
        if (authorized) {
            // service!! throws when authorized is true but service is null.
            fragment.viewModel.analyticsService.trackLogin(service!!, "email")
        }
        // This runs whether or not authorization succeeded, always with RESULT_OK and the
        // isRegistered flag.
        fragment.finishWithResult(Activity.RESULT_OK, isRegistered)
    }
    
    override fun apply(input: Any?): Any {
        return when (kind) {
            0 -> (owner as (Any?) -> BooksListItem).invoke(input)
            else -> (owner as (Any?) -> String).invoke(input)
        }
    }
}
