/*
 * Function chosen by id. Id 0 validates purchase history records against the current service. Id 1
 * decides whether an error is retried after a one-second delay, and ErrorLambda builds its retry
 * stream from it. Any other id maps a measured size to a vertical offset.
 */
package app.billing2

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.auth.AuthorizedViewModel
import com.android.billingclient.api.PurchaseHistoryRecord
import com.evsanor.pressreader.android.core.auth.AuthorizationException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class PurchaseLambda(
    val id: Int,
    val target: Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val target = this.target
        return when (id) {
            0 -> {
                val list = value as List<*>
                val viewModel = target as IssuesViewModel
                val purchaseValidator = viewModel.purchaseValidator
                val service = viewModel.getIssueResponse().service
                // Only records that carry at least one product are validated.
                val purchases = list.filter { (it as PurchaseHistoryRecord).products.isNotEmpty() }
                // Only the first product of each record is used, and the products are joined with
                // no separator; for example, records [a, b] and [c] give the string ac.
                purchaseValidator.validate(
                    service,
                    purchases.joinToString("") { (it as PurchaseHistoryRecord).products.first() }
                )
            }
            1 -> {
                val error = value as Throwable
                if (error is AuthorizationException) {
                    // Waits a second before retrying after an authorization failure.
                    val timer = Flowable.timer(1000L, TimeUnit.MILLISECONDS)
                    val retry = RetryLambda(1, target as AuthorizedViewModel)
                    // The timer's tick goes to RetryLambda id 1, and the Completable source it
                    // returns becomes the result.
                    timer.flatMapCompletable { retry(it) as CompletableSource }
                } else {
                    // Any other error fails at once, so that error stops the retry.
                    Completable.error(error)
                }
            }
            else -> {
                // Only the height is used: for a height of 120, the target function gets 120 and
                // its numeric result becomes the y offset, with x fixed at 0.
                val height = (value as IntSize).height
                IntOffset(0, ((target as (Any?) -> Any?)(height) as Number).toInt())
            }
        }
    }
}
