/*
 * When an event's issueCode matches the pending request's newspaperCode, reloads subscriptions
 * with a new ArticleBase callback. Other events are ignored.
 */
package app.neworder

import app.account.OrderHelper
import com.evsanor.pressreader.android.ui.IssuePresenter
import kotlin.jvm.internal.Lambda

class SubscriptionEventAction(private val viewModel: IssuePresenter) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(serviceKey: Any?) {
        val event = serviceKey as OrderHelper.ServiceKey
        if (viewModel.uiState.pendingRequest.newspaperCode == event.issueCode) {
            viewModel.loadSubscriptions(ArticleBase(viewModel))
        }
    }
}
