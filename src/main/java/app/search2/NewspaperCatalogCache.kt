/*
 * Caches publication catalog results for each newspaper filter and starts a load when a filter has
 * nothing stored or only an empty result. A load runs the service sync request on a computation
 * thread, then ConditionalSearchLoader, and the outcome reaches SearchResultHandler or
 * SearchErrorHandler on the main thread. Bus events invalidate entries: service events prune
 * filters whose service is gone, and favorite or featured changes drop the matching filters and
 * then publish an invalidation event.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import app.account.Resource
import app.di3.AppContext
import app.events2.FavoritesCatalogInvalidated
import app.events2.FeaturedCatalogInvalidated
import app.events2.FeaturedPublicationsChanged
import app.events2.PublicationFavoriteChanged
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import bus.EventBus
import app.settings.dialogs.MirovikController

class NewspaperCatalogCache(val mirovik: MirovikController?) {

    /**
     * Holds both the bus listeners and the in-flight loads, so clearing it stops both.
     */
    val subscriptions = io.reactivex.disposables.CompositeDisposable()
    val catalogLazy = lazy { AppContext.getInstance().getCatalogRepository() }

    /**
     * Keyed by NewspaperFilter, so lookups rely on that type's equality and hashing.
     */
    val resultsByFilter = HashMap<NewspaperFilter, Resource<List<Publication2>>>()
    /**
     * Set to true when a caller asks for a filter whose load is already running.
     */
    val loadingByFilter = HashMap<NewspaperFilter, Boolean>()

    init {
        subscriptions.add(EventBus.listen(ServiceFlagEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { pruneFilters(this) })
        subscriptions.add(EventBus.listen(ServicePair::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { pruneFilters(this) })
        subscriptions.add(EventBus.listen(PublicationFavoriteChanged::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                removeFilters(this, FavoritesFilterPredicate.instance)
                EventBus.publish(FavoritesCatalogInvalidated())
            })
        subscriptions.add(EventBus.listen(FeaturedPublicationsChanged::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                removeFilters(this, FeaturedFilterPredicate.instance)
                EventBus.publish(FeaturedCatalogInvalidated())
            })
    }

    fun clearCache() {
        loadingByFilter.clear()
        resultsByFilter.clear()

        // This also disposes the bus listeners, so after clearCache the cache stops reacting to
        // service, favorite and featured events. In-flight loads are cancelled as well.
        subscriptions.clear()
    }

    fun getOrLoadCatalog(
        filter: NewspaperFilter,
        loadCompletion: (Resource<List<Publication2>>) -> Unit
    ): Resource<List<Publication2>>? {
        val currentResource = resultsByFilter[filter]

        // A repeat request during a load only marks the filter and returns the same loading
        // resource. No second request starts, and this caller's loadCompletion is not registered.
        if (currentResource is Resource.LoadingResource<*>) {
            loadingByFilter[filter] = true
            return currentResource
        }

        // Any other stored resource that is not Empty is served from the cache without reloading.
        if (currentResource != null && currentResource !is Resource.Empty<*>) {
            return currentResource
        }

        // At this point the stored value is null or Empty. It becomes the base that the loading
        // resource wraps and that the handlers receive.
        val loadingResource = resultsByFilter[filter] ?: Resource.Empty<List<Publication2>>(false)

        // Only the first service of the filter is used. With no service, nothing loads and the
        // stored value is returned, possibly null.
        val svc = if (filter.services.isNotEmpty()) {
            filter.services[0]
        } else {
            null
        }

        if (svc != null) {
            resultsByFilter[filter] = Resource.loading(loadingResource)

            // The same list is passed to both ConditionalSearchLoader and SearchResultHandler.
            val result = ArrayList<Publication2>()

            val loadSingle = io.reactivex.internal.operators.single.SingleFlatMap(
                io.reactivex.internal.operators.single.SingleFromCallable(ServiceLoadTask(svc)),
                ConditionalSearchLoader(result, this, filter)::apply
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                SearchResultHandler(this, filter, result, loadingResource, loadCompletion),
                SearchErrorHandler(loadingResource, this, filter, loadCompletion)
            )
            // The observer is added before subscribing so clearCache can cancel it. After the load
            // ends, delete removes it without disposing it.
            subscriptions.add(observer)
            loadSingle.doAfterTerminate { subscriptions.delete(observer) }.subscribe(observer)
        }

        // Returns the new loading resource when a load has started.
        return resultsByFilter[filter]
    }

    companion object {

        private fun removeFilters(cache: NewspaperCatalogCache, predicate: (NewspaperFilter) -> Boolean) {
            // Keys are collected first so the map is not changed while its key view is being
            // filtered.
            val keysToRemove = cache.resultsByFilter.keys.filter(predicate)
            for (filter in keysToRemove) {
                cache.resultsByFilter.remove(filter)
                cache.loadingByFilter.remove(filter)
            }
        }

        // Drops cached catalogs whose service is no longer among the available services
        private fun pruneFilters(cache: NewspaperCatalogCache) {
            val services = AppContext.getInstance().getServiceManager().getServices()

            val iterator = cache.resultsByFilter.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // A filter with no services tests contains(null) here.
                if (!services.contains(item.key.services.firstOrNull())) {
                    iterator.remove()
                }
                // The loading flag is removed for every entry, even for entries that are kept.
                cache.loadingByFilter.remove(item.key)
            }
        }
    }
}
