package publications.hub

import app.catalog3.ImageUrlProvider
import app.di3.AppContext
import xu.a_2

class LoadServiceNameRunnable(private val owner: SearchViewModel) : a_2 {
    override fun run() {
        with(AppContext.getInstance().serviceManager().getCurrentService()) {
            this?.let {
                // blockingGet blocks the calling thread. With no current service, nothing is
                // assigned.
                owner.lastSearchQuery =
                    ImageUrlProvider.getThumbnails(it).blockingGet()
            }
        }

    }
}
