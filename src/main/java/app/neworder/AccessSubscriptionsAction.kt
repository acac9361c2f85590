/*
 * A two-argument function that takes an IapIssueState and a subscription list. It stores the state
 * and a purchase-override flag on the presenter, then returns the same state.
 */
package app.neworder

import app.iap.IapIssueState
import com.evsanor.pressreader.android.ui.IssuePresenter
import kotlin.jvm.internal.Lambda

class AccessSubscriptionsAction(private val viewModel: IssuePresenter) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {
    /**
     * issueState must be an IapIssueState and subscriptionList a List. Any other type fails the cast.
     */
    override fun invoke(issueState: Any?, subscriptionList: Any?): Any? {
        val state = issueState as IapIssueState
        val subscriptions = subscriptionList as List<*>
        // The flag is true when any subscription exists. With an empty list it depends on the
        // pending request's service: true only when autoRenewable is true and status is 1, and
        // false when serviceInfo is null.
        val value = when {
            subscriptions.isNotEmpty() -> true
            else -> {
                val service = viewModel.uiState.pendingRequest.serviceInfo
                service?.autoRenewable == true && service.status == 1
            }
        }

        viewModel.purchaseOverride = value
        viewModel.iapState = state

        return state
    }
}
