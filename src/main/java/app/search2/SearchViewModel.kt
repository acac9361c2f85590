/*
 * Holds a publication search screen's state: the current filter, a LiveData of results and two Rx
 * subscriptions. Query text in queryRelay is debounced and passed on the main thread to
 * QueryChangeListener, which calls performSearch or cancelSearch. performSearch clones the filter
 * with the query and marks the shown result as loading. It then builds one
 * PublicationsSearchResult from newspapers and optional local, related, collection, region and
 * newsstand lists. disposeAll stops both subscriptions.
 */
package app.search2

import app.account.Resource
import app.di3.AppContext
import library.LibraryRepository
import app.settings.dialogs.MirovikController
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.prioritizeByCountry
import com.evsanor.pressreader.android.core.catalog.sortNewspapers
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.model.Type
import featured.FeaturedContentRepository
import java.util.concurrent.TimeUnit

class SearchViewModel(
    val regionsCatalogEnabled: Boolean = false,
    val includeLocalPublications: Boolean = true,
    val includeRelated: Boolean = true,
    val includeCollections: Boolean = true,
    val keepFilterOnClear: Boolean = false,
    /** Whether the results start as Empty; without it they hold nothing until a search runs. */
    val includeEmptyState: Boolean = true,
    val featuredContentRepository: FeaturedContentRepository
) {
    /**
     * The running search's observer, kept so cancelSearch or a newer search can dispose it; it is
     * null when no search runs.
     */
    var searchDisposable: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null
    val queryRelay = io.reactivex.processors.PublishProcessor.create<String>()

    val catalogLazy = lazy(CatalogManagerProvider)
    val promotedLazy = lazy(FeedRepositoryProvider.instance)
    val queryDisposable: io.reactivex.internal.subscribers.LambdaSubscriber<*>

    /**
     * performSearch replaces this with a clone carrying the query; QueryChangeListener may reset
     * it or clear its text in place.
     */
    var filter = createAllFilter()

    val resultsLiveData = androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>>()

    init {
        // Without this, the LiveData is empty until a search, so previous is null and the first
        // result is still accepted because null equals null.
        if (includeEmptyState) resultsLiveData.setValue(Resource.Empty(false))

        // Debounced query changes, handled on the main thread
        queryDisposable = queryRelay.onBackpressureLatest().debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(QueryChangeListener(this)) as io.reactivex.internal.subscribers.LambdaSubscriber<*>
    }

    fun cancelSearch() {
        searchDisposable?.also { io.reactivex.internal.disposables.DisposableHelper.dispose(it); searchDisposable = null }
    }

    fun disposeAll() {
        io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(queryDisposable)
        searchDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        cancelSearch()
    }

    val catalog: LibraryRepository by catalogLazy

    val query: String get() = filter.searchText ?: ""
    fun performSearch(query: String) {
        // The service is the filter's first one, or else the current service; with neither,
        // nothing is searched and results stay as they are.
        val service = (if (filter.services.isNotEmpty()) filter.services[0] else AppContext.instance().serviceManager().currentService())
            ?: return
        // Works on a clone so filters held by earlier results stay unchanged; the clone then
        // becomes this.filter.
        val filter = this.filter.clone().apply { searchText = query }.also {
            // Favorites keep all services of the old filter; other options narrow the search to
            // the chosen service.
            if (this@SearchViewModel.filter.filterOption === NewspaperFilter.FilterOption.Favorites) {
                it.services = this@SearchViewModel.filter.services
            } else {
                it.setService(service)
            }
        }.also { this.filter = it }

        // A previous search is disposed so its result no longer reaches resultsLiveData.
        cancelSearch()

        // previous is the shown value wrapped as loading, and it doubles as this search's token,
        // compared by equality in both callbacks below.
        val previous = resultsLiveData.getValue()?.let { Resource.loading(it) }
        previous?.let { resultsLiveData.setValue(it) }
        // The mapping block runs on the thread loadNewspapers emits on; only delivery moves to the
        // main thread.
        val search = io.reactivex.internal.operators.single.SingleMap(catalog.loadNewspapers(filter)) { newspapers ->
            val local = if (includeLocalPublications) catalog.getLocalPublications(filter) else emptyList()
            val related = if (includeRelated) catalog.getPublications(filter, false, false) else emptyList()
            val collections = if (includeCollections) catalog.getCollections(filter) else emptyList()
            val regions = if (regionsCatalogEnabled && filter.country != null) {
                var regionFilter = filter
                var regionsCatalog = AppContext.instance().libraryRepository()
                    .getPublications(regionFilter, true, false)
                // A single region is opened directly to list its sub-regions
                if (regionsCatalog.size == 1 && regionFilter.region == null) {
                    regionFilter = regionFilter.clone()
                    regionFilter.region = regionsCatalog[0]
                    regionsCatalog = AppContext.instance().libraryRepository()
                        .getPublications(regionFilter, true, false)
                }

                // Regions are offered only when at least two exist; otherwise regions is null.
                if (regionsCatalog.size > 1) {
                    val selected = regionFilter.region?.displayName
                        ?: regionFilter.country?.name
                        ?: ""
                    val regionList = ArrayList<Region>()
                    for (region in regionsCatalog) {
                        // Each region gets its own filter clone, keyed "region." plus its slug and
                        // parented to regionFilter.
                        val catalogFilter = regionFilter.clone().also {
                            it.region = region
                            it.setName(region.displayName)
                            it.parentId = regionFilter.id
                            it.key = "region.${region.slug}"
                        }
                        regionList.add(Region(region.displayName, region.level, catalogFilter))
                    }
                    RegionsInfo(selected, regionList)
                } else {
                    null
                }
            } else {
                null
            }

            val newsstands = if (AppContext.instance().appConfiguration().newsstand.enabled) catalog.getPublications(filter, false, true) else emptyList()
            val sorted = ArrayList<Publication2>().apply {
                addAll(
                    newspapers
                        .sortNewspapers(filter.sortType, filter.sortOptions)
                        .let {
                            val shouldPromote = filter.publicationType === Publication2.PublicationType.Magazine && PubHubConfiguration.isPromoteLocals(Type.TopMagazines) ||
                                    filter.publicationType === Publication2.PublicationType.Newspaper && PubHubConfiguration.isPromoteLocals(Type.TopNewspapers)

                            // Locals are promoted by the same type-and-configuration rule that
                            // SearchResultHandler uses.
                            if (shouldPromote) {
                                val mirovikController = promotedLazy.value as MirovikController?
                                prioritizeByCountry(mirovikController?.account?.currentCountry, it)
                            } else {
                                it
                            }
                        })

                // Featured items are appended after the sorted list, so they are neither sorted
                // nor promoted.
                if (filter.filterOption === NewspaperFilter.FilterOption.FeaturedByHotSpot) {
                    val featuredContent = featuredContentRepository.getFilteredPublications(filter)
                    for (item in featuredContent) {
                        add(Publication2.fromSource(item))
                    }
                }
            }
            PublicationsSearchResult(filter, Resource.SuccessResource(sorted, false), local, related, collections, regions, newsstands)
        }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Results only apply while this search's loading state is still shown
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<PublicationsSearchResult>({ result ->
            if (resultsLiveData.getValue() == previous) {
                resultsLiveData.setValue(Resource.SuccessResource(result, false))
            }
        }, {
            // On failure, the loading value is wrapped as an error rather than replaced.
            if (resultsLiveData.getValue() == previous) {
                resultsLiveData.setValue(resultsLiveData.getValue()?.let { Resource.error(it, "", true) })
            }
        })
        search.subscribe(observer)
        searchDisposable = observer
    }
}
