/*
 * RxJava consumer and predicate chosen by id. Id 1 forwards values to a function. Any other id
 * treats the value as an error and reports it to an OrderHelper as a failed order. The test method
 * always calls the target as a function that returns a Boolean.
 */
package app.billing2

import app.account.OrderHelper
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class ErrorConsumer(
    val id: Int,
    val target: Any?,
) : Predicate<Any?>, Consumer<Any?> {

    override fun accept(value: Any?) {
        when (id) {
            1 -> {
                (target as (Any?) -> Any?)(value)
            }
            else -> {
                val error = value as Throwable
                val orderHelper = target as OrderHelper
                // Only a ResponseException is passed on; any other error is reported with a null
                // exception, so the handler gets no detail.
                if (error is ResponseException) {
                    orderHelper.handleOrderResponse(null, error)
                } else {
                    orderHelper.handleOrderResponse(null, null)
                }
            }
        }
    }

    override fun test(value: Any?): Boolean {
        return (target as (Any?) -> Any?)(value) as Boolean
    }
}
