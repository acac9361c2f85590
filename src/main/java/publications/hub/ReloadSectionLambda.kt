/*
 * Callback that ignores the URL update and refreshes the hub's books repository.
 */
package publications.hub

import app.events2.ResourceUrlUpdated

class ReloadSectionLambda(private val viewModel: PublicationsHubViewModel) : (ResourceUrlUpdated) -> Unit {
    override fun invoke(update: ResourceUrlUpdated) {
        viewModel.booksRepository.refresh()
    }
}
