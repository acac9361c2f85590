/*
 * Connects a per-cid catalog callback to the view model, passing along the service and cid it was
 * requested for, so that results for a service that is no longer current are dropped.
 */
package app.catalog4

import app.account.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2

class HandleHubResultLambda (
    val viewModel: PublicationsViewModel,
    val serviceAndCid: Pair<Service, String>
) : (Resource<List<Publication2>>) -> Unit {

    override fun invoke(result: Resource<List<Publication2>>) {
        viewModel.updateHubItems(result, serviceAndCid)
    }
}
