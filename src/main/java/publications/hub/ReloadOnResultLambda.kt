/*
 * Callback that ignores the update event and rebuilds the hub's sections.
 */
package publications.hub

import updates.HubUpdateEvent

class ReloadOnResultLambda(private val viewModel: PublicationsHubViewModel) : (HubUpdateEvent) -> Unit {

        override operator fun invoke(event: HubUpdateEvent) {
            viewModel.buildSections()
        }
    }
