/*
 * For the current service, blocks for the thumbnail and then the page image URLs. It stores them
 * as query and searchQuery and leaves both unchanged when there is no service.
 */
package publications.hub

import app.di3.AppContext
import app.catalog3.ImageUrlProvider
import io.reactivex.functions.Action

class ServiceRunnable(private val viewModel: PublicationsListViewModel) : Action {
    override fun run() {
        val service = AppContext.getInstance().getServiceManager().currentService()
        if (service != null) {
            viewModel.query = ImageUrlProvider.getThumbnails(service).blockingGet()
            viewModel.searchQuery =
                ImageUrlProvider.getPageImages(service).blockingGet()
        }
    }
}
