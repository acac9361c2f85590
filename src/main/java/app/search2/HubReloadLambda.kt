/*
 * Ignores the boolean it receives and calls reload(false) on the hub view model.
 */
package app.search2

import publications.hub.PublicationsHubViewModel

class HubReloadLambda(
    private val viewModel: PublicationsHubViewModel
) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        viewModel.reload(false)
    }

}
