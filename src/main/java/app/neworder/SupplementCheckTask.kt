/*
 * Fills in subscription facts on the presenter's pending request: the service info, whether the
 * newspaper itself has a subscription, and whether every supplement has one.
 */
package app.neworder

import app.catalog3.SubscriptionStatusLoader
import com.evsanor.pressreader.android.ui.IssuePresenter
import subscription.SubscriptionManager

class SupplementCheckTask(
    private val host:IssuePresenter
) : io.reactivex.functions.Action {
    override fun run() {
        val uiState = host.uiState
        val pendingRequest = uiState.pendingRequest


        // The service info is worked out only when it is still absent; the service's own
        // subscriptionState is used first, and the loader is called only when that is null.
        if (pendingRequest.serviceInfo == null) {
            val service = pendingRequest.service
            pendingRequest.serviceInfo =
                if (service?.subscriptionState != null) service.subscriptionState else SubscriptionStatusLoader.loadSubscriptionStatus(
                    service
                )
        }

        pendingRequest.hasIssueDate =
            SubscriptionManager.findSubscription(
                pendingRequest.service,
                pendingRequest.newspaperCode
            ) != null

        val selectedIssue = uiState.selectedIssue
        // The supplement check is skipped when the selected issue has a parent issue or when there
        // are no supplements; isSubscribed then keeps its earlier value.
        if (selectedIssue?.hasParentIssue() == true || uiState.mSupplements.isEmpty()) return

        // Subscribed only if every supplement has a subscription
        var isSubscribed = true
        // The loop stops at the first supplement without a subscription; with three supplements
        // where the second has none, it makes two lookups and leaves false.
        for (issue in uiState.mSupplements) {
            isSubscribed =
                if (isSubscribed) SubscriptionManager.findSubscription(
                    pendingRequest.service,
                    issue.cid
                ) != null else false
            if (!isSubscribed) break
        }

        pendingRequest.isSubscribed = isSubscribed

    }

}
