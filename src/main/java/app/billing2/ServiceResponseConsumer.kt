/*
 * Consumer chosen by id. Ids 0 and 1 forward values to a function. Any other id ignores the value
 * and works only while an OrderHelper has a pending request. It makes sure the order state has a
 * service chosen. It then posts a ServiceEvent when the subscription tracked for the current
 * service matches the ordered sku.
 */
package app.billing2

import app.account.OrderHelper
import app.account.SubscriptionState
import bus.EventBus
import app.events2.ServiceEvent
import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

class ServiceResponseConsumer(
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
                val orderHelper = target as OrderHelper
                // Without a pending request nothing happens, because the sku comparison below
                // reads it.
                if (orderHelper.pendingRequest != null) {
                    val orderState = orderHelper.state
                    // When no service is set yet, the publication is looked up by newspaper code.
                    // Its only service is passed as the preselected choice; if it has none or
                    // several, null is passed along with an empty list.
                    if (orderState.service == null) {
                        val newspaperCode = orderState.newspaperCode
                        val publication = orderHelper.dataStore.findPublication(null, newspaperCode)
                        OrderHelper.chooseService(
                            publication,
                            if (publication.services.size == 1) publication.services[0] as Service else null,
                            ArrayList(),
                            orderState
                        )
                    }
                    // The subscription lookup uses the service from ServiceProvider, not the order
                    // state's service.
                    val service = ServiceProvider.getService()
                    val tracker = orderHelper.hotspotChecker
                    // If there is no service or no tracked subject for it, resource is null and no
                    // event is posted.
                    val resource = if (service != null) tracker.subjects[service]?.value else null
                    if (resource != null) {
                        val subscription = resource.data as SubscriptionState?
                        if (subscription != null) {
                            val userId = subscription.userId
                            // Announces the service when the ordered product is the current subscription.
                            if (userId != null && userId == orderHelper.pendingRequest!!.sku) {
                                // The event carries the order state's service, which is asserted
                                // non-null here.
                                EventBus.instance.post(ServiceEvent(orderState.service!!))
                            }
                        }
                    }
                }
            }
        }
    }
}
