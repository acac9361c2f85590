package app.search2

import app.articles2.Category
import app.di3.AppContext
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import java.util.concurrent.Callable

/**
 * Loads the current service's catalog, when it is not loaded yet, and hands back the categories of
 * its publications. Runs on the calling thread (FetchSubscriptionsStep subscribes on io).
 */
class CatalogLoaderStub : Callable<List<Category>> {
    override fun call(): List<Category> {
        val repository = AppContext.instance().libraryRepository()
        val filter = createAllFilter()
        repository.loadNewspapers(filter).blockingGet()
        return repository.getPublications(filter, false, true)
    }
}
