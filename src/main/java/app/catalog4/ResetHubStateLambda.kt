package app.catalog4

import app.events2.HubResetEvent
import app.events2.ServicePair
import app.account.Resource

class ResetHubStateLambda (val viewModel: PublicationsViewModel) : (HubResetEvent) -> Unit {
    override fun invoke(t: HubResetEvent) {
        // Any hub reset event puts the hub back into Loading.
        viewModel.hubState.setValue(Resource.LoadingResource())
    }

    /** A switch of service starts the hub over the same way. */
    operator fun invoke(t: ServicePair) {
        viewModel.hubState.setValue(Resource.LoadingResource())
    }
}
