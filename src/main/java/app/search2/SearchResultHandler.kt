/*
 * Handles a loaded publication list for one filter: caches the result under the filter, notifies
 * callback for new lists, and reloads if the filter was flagged as loading.
 */
package app.search2

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.prioritizeByCountry
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type

class SearchResultHandler(
    val cache: NewspaperCatalogCache,
    val filter: NewspaperFilter,
    val list: List<Publication2>,
    val current: Resource<List<Publication2>>,
    val callback: (Resource<List<Publication2>>) -> Unit
) : (Any?) -> Unit {
    val notifyCachedResult = false

    override fun invoke(loadedPublications: Any?) {
        val it = loadedPublications as List<Publication2>
        val synced = cache.loadingByFilter[filter] ?: false
        // This is an identity check: getting back the very list this handler was built with means
        // nothing new loaded, so current is stored again.
        if (it === list) {
            cache.resultsByFilter[filter] = current
            if (notifyCachedResult) callback(Resource.error(current, "", true))
        } else {
            // Locals move first only for a Magazine or Newspaper filter whose matching top list is
            // configured to promote locals.
            val shouldPromote = filter.publicationType === Publication2.PublicationType.Magazine && PubHubConfiguration.isPromoteLocals(Type.TopMagazines) ||
                    filter.publicationType === Publication2.PublicationType.Newspaper && PubHubConfiguration.isPromoteLocals(Type.TopNewspapers)
            val result = Resource.success(
                current,
                if (shouldPromote) {
                    prioritizeByCountry(cache.mirovik?.account?.currentCountry, it)
                } else {
                    it
                }
            )
            cache.resultsByFilter[filter] = result
            callback(result)
        }

        // A filter still flagged as loading loses its flag and is loaded again through the cache
        // with the same callback.
        if (synced) {
            cache.loadingByFilter.remove(filter)
            cache.getOrLoadCatalog(filter, callback)
        }
    }
}
