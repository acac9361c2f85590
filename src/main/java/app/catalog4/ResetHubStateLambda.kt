package app.catalog4

import app.events2.HubResetEvent
import app.account.Resource

class ResetHubStateLambda (val viewModel: PublicationsViewModel) : (HubResetEvent) -> Unit {
    override fun invoke(t: HubResetEvent) {
        // Any hub reset event puts the hub back into Loading.
        viewModel.hubState.setValue(Resource.LoadingResource())
    }
}
