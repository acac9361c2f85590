/*
 * Consumer chosen by id. Ids 0 and 1 forward values to a function, and any other id passes a
 * GetIssuesResponse to an OrderHelper as a successful order result.
 */
package app.billing2

import app.account.OrderHelper
import com.evsanor.pressreader.android.core.GetIssuesResponse
import io.reactivex.functions.Consumer

class ResponseConsumer(
    val id: Int,
    val target: Any?,
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (id) {
            0 -> {
                (target as (Any?) -> Any?)(value)
            }
            1 -> {
                (target as (Any?) -> Any?)(value)
            }
            else -> {
                val response = value as GetIssuesResponse
                val orderHelper = target as OrderHelper
                // Handling is skipped once the helper's activity is finishing, so a closing screen
                // gets no result.
                if (!orderHelper.activity.isFinishing) {
                    orderHelper.handleOrderResponse(response, null)
                }
            }
        }
    }
}
