/*
 * RxJava Action that fetches the current service's thumbnails through ImageUrlProvider, blocking
 * until they arrive, and stores them in the search view model's lastSearchQuery. It does nothing
 * when there is no current service.
 */
package publications.hub

import search.SearchViewModel

import app.catalog3.ImageUrlProvider
import app.di3.AppContext
import io.reactivex.functions.Action

class LoadServiceNameRunnable(private val owner: SearchViewModel) : Action {
    override fun run() {
        with(AppContext.getInstance().serviceManager().getCurrentService()) {
            this?.let {
                owner.lastSearchQuery =
                    ImageUrlProvider.getThumbnails(it).blockingGet()
            }
        }

    }
}
