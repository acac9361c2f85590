/*
 * Refreshes the hub's thumbnail URL from the current service, if one exists, and then loads
 * categories with the given flag.
 */
package publications.hub

import app.catalog3.ImageUrlProvider
import io.reactivex.functions.Action

class BooksAvailabilityRunnable(
    private val viewModel: PublicationsHubViewModel,
    private val available: Boolean,
) : Action {
    override fun run() {
        if (viewModel.serviceManager.currentService() !=
            null
        ) {
            // blockingGet holds the calling thread, so the URL is set before categories load.
            viewModel.thumbnailUrl =
                ImageUrlProvider.getThumbnails(viewModel.serviceManager.currentService()).blockingGet()
        }
        viewModel.loadCategories(available)
    }
}
