package catalogsearch

import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import io.reactivex.Single

/**
 * Pages through the catalog publications of [service] whose titles match [query], [pageSize] at a
 * time. The caller resets [items], [page] and [query] to start a new search; each [loadPage]
 * answers the next page, which is also added to [items].
 */
class ServiceCatalogSearch(val service: Service) {

    val pageSize = 20
    var query: String = ""
    var page = 0
    val items = ArrayList<Publication2>()

    fun loadPage(): Single<List<Publication2>> {
        val filter = createAllFilter().apply {
            setService(service)
            searchText = this@ServiceCatalogSearch.query
        }
        return AppContext.instance().libraryRepository().loadNewspapers(filter).map { found ->
            val pageItems = found.drop(page * pageSize).take(pageSize)
            synchronized(items) {
                page++
                items.addAll(pageItems)
            }
            pageItems
        }
    }
}
