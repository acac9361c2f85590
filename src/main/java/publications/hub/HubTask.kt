package publications.hub

import io.reactivex.functions.Action
import model.Subscription2
import subscription.SubscriptionManager

/**
 * The work behind an auto-delivery list row. Kind 1 unsubscribes: the subscription's order is
 * deleted on the server and its row dropped locally, leaving the orders that follow it.
 */
class HubTask(private val kind: Int, private val subscription: Subscription2) : Action {
    override fun run() {
        when (kind) {
            1 -> SubscriptionManager.removeSubscription(subscription, false, false)
        }
    }
}
