/*
 * On a search failure, stores an error Resource built from the current one in the cache under the
 * filter, then hands it to the callback.
 */
package app.search2

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2

class SearchErrorHandler(
    val current: Resource<List<Publication2>>,
    val cache: NewspaperCatalogCache,
    val filter: NewspaperFilter,
    val callback: (Resource<List<Publication2>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(searchError: Throwable) {
        val result = Resource.error(current, "", false)
        cache.resultsByFilter[filter] = result
        callback(result)
    }
}
