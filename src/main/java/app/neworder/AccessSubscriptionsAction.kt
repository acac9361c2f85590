package app.neworder

import app.iap.IapIssueState
import com.evsanor.pressreader.android.ui.IssuePresenter
import kotlin.jvm.internal.Lambda

class AccessSubscriptionsAction(private val viewModel: IssuePresenter) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {
    /**
     * p1 must be an IapIssueState and p2 a List. Any other type fails the cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val state = p1 as IapIssueState
        val subscriptions = p2 as List<*>
        // A non-empty list forces the override on. An empty list defers to the pending service's
        // autoRenew flag and a status of 1.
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
