/*
 * Reacts to a resource URL change by logging it, dropping cached books, and rebuilding sections.
 */
package publications.hub

import app.events2.ResourceUrlUpdated
import timber.log.Timber

class ResourceUrlUpdateHandler(private val viewModel: PublicationsHubViewModel) :
    (ResourceUrlUpdated) -> Unit {
    override fun invoke(event: ResourceUrlUpdated) {
        // Timber's tag applies only to the next log call, so the info line below gets it.
        Timber.Forest.tag("BOOK")
        Timber.Forest.i("ResourceUrlUpdated | subscribe")
        with(viewModel) {
            booksRepository.clear()
            updateSections()
        }
    }
}
