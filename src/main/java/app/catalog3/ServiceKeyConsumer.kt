package app.catalog3

import app.account.OrderHelper
import io.reactivex.functions.Consumer

/**
 * Ids 0 and 1 forward the value to target as a function. Any other id takes target as an
 * [OrderHelper] waiting on the payment screen: when a service key for its newspaper arrives, the
 * order is opened again through that service, with its subscription status loaded anew.
 */
class ServiceKeyConsumer(
    val id: Int,
    val target: Any?,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (id) {
            0, 1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?)(value)
            }
            else -> {
                val key = value as OrderHelper.ServiceKey
                val orderHelper = target as OrderHelper
                val state = orderHelper.state
                if (key.issueCode == state.newspaperCode && !orderHelper.activity.isFinishing) {
                    if (key.serviceRef != null) {
                        state.service = key.serviceRef
                    }
                    state.serviceInfo = null
                    orderHelper.ordering = false
                    orderHelper.openIssue()
                }
            }
        }
    }
}
