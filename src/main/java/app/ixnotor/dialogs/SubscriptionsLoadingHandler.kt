/*
 * Applies a subscription resource to the fragment's status view and list adapter.
 */
package app.ixnotor.dialogs

import app.account.Resource
import app.ixnotor.adapter.SubscriptionAdapter
import model.Subscription2
import app.ui.applyCollectionLoadingState
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment

class SubscriptionsLoadingHandler(private val fragment: IxnoTorFragment, private val label: String) : Function1<Resource<List<Subscription2>>?, Unit> {
    override fun invoke(resource: Resource<List<Subscription2>>?) {
        // A null resource leaves the status view unchanged.
        resource?.let { it.applyCollectionLoadingState(fragment.statusView, null, label) }
        // A null resource or missing data submits an empty list, clearing the shown subscriptions.
        val subscriptions = resource?.data.orEmpty()
        (fragment.recyclerView?.adapter as? SubscriptionAdapter)?.submitList(subscriptions)
    }
}
