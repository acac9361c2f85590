/*
 * Function chosen by id for a view model. Id 0 publishes an error as a failed purchase result, and
 * any other id turns a stream of errors into a retry stream.
 */
package app.billing2

import androidx.lifecycle.ViewModel
import app.account.ResultWrapper
import app.auth.AuthorizedViewModel
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable

class ErrorLambda(
    val viewModel: ViewModel,
    val id: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (id) {
            0 -> {
                val error = value as Throwable
                (viewModel as IssuesViewModel).purchaseResult.setValue(ResultWrapper(error))
                Unit
            }
            else -> {
                // Turns each error into a delayed retry or a failure.
                val errors = value as Flowable<*>
                // PurchaseLambda id 1 waits a second for an AuthorizationException and fails for
                // any other error. When the wait completes, one Unit is emitted, while a failed
                // Completable ends the returned stream with that error.
                val retry = PurchaseLambda(1, viewModel as AuthorizedViewModel)
                errors.flatMap { Completable.wrap(retry(it) as CompletableSource).andThen(Flowable.just<Any>(Unit)) }
            }
        }
    }
}
