/*
 * Holds the state of a publications list and loads it from one of three sources, chosen by the
 * current newspaperFilter: a book catalog query, a paged service query by ids or text, or the
 * search view model's free-text search. Book pages are turned into SearchResult values in
 * booksState as Loading, Success or Error resources. Each successful book page also starts a
 * hot-spot fetch whose styling goes to dalraVanState. search reads the filter when called, so set
 * the filter first; onCleared tears down the Rx requests and the search and paging helpers.
 */
package publications.hub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.Resource
import app.account.Resource.ErrorResource
import app.account.Resource.LoadingResource
import app.account.StringResolver
import dalravan.DalraVanConfigurationItem
import app.config.AppConfiguration
import app.di3.AppContext
import app.hotspot.HotSpotDataSource
import hubstate.HubState
import app.search2.LatestIssuesRepository
import app.search2.SearchViewModel
import catalog4.NewspaperCatalog
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import featured.FeaturedContentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PublicationsListViewModel(
    private val booksRepository: NewspaperCatalog,
    private val resourcesManager: StringResolver,
    private val getDalraVanUseCases: HotSpotDataSource,
    val searchRepository: SearchViewModel,
    private val featuredContentRepository: FeaturedContentRepository,
    private val appConfiguration: AppConfiguration
) : ViewModel(), FilterStateSource {

    /**
     * Decides which path search takes; when null, every search goes to free-text search, and
     * loadBooks reads it again when a page arrives.
     */
    var newspaperFilter: NewspaperFilter? = null
    /**
     * Null counts as false; toHubItems negates it into the two flags of each newspaper item.
     */
    var allowDownloads: Boolean? = null
    var isSearchActive: Boolean? = null
    var searchQuery: String? = null
    /**
     * After a book page loads this holds that page's nextPage cursor, null on the last page; after
     * a failure it holds the query that failed.
     */
    var lastQuery: String? = null
    /**
     * What the list shows: the books result, the issues of a service query or the mapped search
     * results, as the screen chooses when it sets the filter up.
     */
    var searchResult: LiveData<Resource<SearchResult>> = MutableLiveData()
    val disposables = CompositeDisposable()
    /**
     * The single in-flight books request, kept so the next loadBooks can cancel it.
     */
    private var booksSubscription: Disposable? = null

    private val hasFullAccess = with(appConfiguration.access) {
        enabled && !restricted
    }

    init {
        lazy { searchRepository.resultsLiveData }
    }

    var query: String = ""
    val pagingHelper = LatestIssuesRepository()
    private val hubState = MutableLiveData<HubState>()
    val navigationState = MutableLiveData<FilterStateSource.FilterData>()
    /**
     * Set only on the main thread by loadBooks: Loading first, then Success or Error.
     */
    val booksState = MutableLiveData<Resource<SearchResult>>()
    /**
     * Posted from an IO coroutine, so observers receive it later on the main thread.
     */
    val dalraVanState = MutableLiveData<DalraVanConfigurationItem>()
    override fun getFilterState(): MutableLiveData<FilterStateSource.FilterData> = navigationState

    override fun getStateLiveData(): MutableLiveData<HubState> = hubState

    /** The app's configuration, as the screen reads it when it sets the filter up. */
    val configuration: AppConfiguration
        get() = appConfiguration

    /** A list of latest issues only: its items keep their titles. */
    val issuesOnly: Boolean
        get() = newspaperFilter?.latestIssuesOnly == true

    /** A filter of issue dates, whose list shows issues rather than titles. */
    fun isIssuesFilter() =
        newspaperFilter?.mode == NewspaperFilter.FilterOption.LatestIssueDates

    /**
     * Disposes the Rx requests and releases the search and paging helpers; the ViewModel itself
     * cancels coroutines launched in viewModelScope.
     */
    override fun onCleared() { //todo consider passing a lifecycle to view model
        disposables.clear()
        searchRepository.disposeAll()
        pagingHelper.clear()
    }

    /**
     * Maps each publication to a newspaper item whose two flags are true unless allowDownloads is
     * true; a resource without data gives an empty list.
     */
    fun Resource<List<Publication2>>.toHubItems(): List<HubItemView> {
        return this.data?.map {
            HubItemView.Publication(
                HubItem.Newspaper(
                    it,
                    !(allowDownloads ?: false),
                    !(allowDownloads ?: false)
                )
            )
        } ?: listOf()
    }

    /**
     * Non-empty ids are joined by commas, so ids 3 and 7 give "3,7"; otherwise the filter's text
     * query is used. Returns null when there is neither or when no service is selected.
     */
    fun getServiceAndQuery(): Pair<Service, String>? {
        val service = AppContext.instance.serviceManager.selectedService
        val query =
            if (newspaperFilter?.ids != null && newspaperFilter?.ids?.isNotEmpty() == true) {
                newspaperFilter?.ids?.joinToString(",") ?: ""
            } else {
                newspaperFilter?.query ?: return null
            }
        return service?.let { Pair(service, query) }
    }

    fun isBookFilter() =
        newspaperFilter?.type == Publication2.PublicationType.Book

    /**
     * An empty query string still counts, since only null is ruled out.
     */
    private fun hasSearchCriteria(): Boolean {
        val query = newspaperFilter?.query
        return query != null
                || newspaperFilter?.ids?.isNotEmpty() == true
    }

    /**
     * The book check comes first, so a book filter that has ids or a query still loads books. The
     * argument is used only on the free-text path, and a service query that can't be built does
     * nothing.
     */
    fun search(query: String?) {
        when {
            isBookFilter() -> {
                loadBooks(null)
            }
            hasSearchCriteria() -> {
                val filter = getServiceAndQuery()
                if (filter != null) pagingHelper.loadFirstPage(filter, null)
            }
            else -> {
                searchRepository.performSearch(query ?: "")
            }
        }
    }

    private fun loadBooks(query: String?) {

        // Read before Loading replaces it, so a later page can reuse the selected codes of the
        // result already shown.
        val currentResult = booksState.value
        booksState.value = LoadingResource()

        // CompositeDisposable.remove also disposes, so an older page still loading can no longer
        // overwrite this one.
        booksSubscription?.let { disposables.remove(it) }
        booksSubscription = null
        var subscription: Disposable? = null
        // With no filter no request starts, and booksState stays Loading.
        newspaperFilter?.let { filter ->
            subscription =
                booksRepository.searchNewspapers(
                    query,
                    20,
                    filter
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ booksPage ->
                        val hasLoadMore = null != booksPage.nextPage

                        val items = ArrayList<HubItemView>(
                            booksPage.items.size
                        )
                        for (book in booksPage.items) {
                            items.add(
                                HubItemView.Book(HubItem.SingleBook(book))
                            )
                        }

                        // A trailing Loader appears only when a nextPage exists; for example, 20
                        // books plus a cursor give 21 items.
                        val finalItems =
                            items + (if (hasLoadMore) listOf(HubItemView.Loader()) else emptyList())

                        // A first page (null query) takes its selection from the response's
                        // facets; a later page keeps what the previous successful result held, and
                        // anything missing becomes an empty list.
                        val selectedLanguageCodes = if (query == null) {
                            booksPage.facets?.selection?.languages
                        } else {
                            currentResult?.let { res ->
                                (res as? Resource.SuccessResource<SearchResult>)?.data?.selectedLanguageCodes
                            }
                        } ?: emptyList()

                        val selectedCategoryCodes = if (query == null) {
                            booksPage.facets?.selection?.categories
                        } else {
                            currentResult?.let { res ->
                                (res as? Resource.SuccessResource<SearchResult>)?.data?.selectedCategoryCodes
                            }
                        } ?: emptyList()

                        // The filter is read again here; if it has become null in the meantime,
                        // the state stays Loading and no hot spots load.
                        newspaperFilter?.let {
                            // offset is 0 for a first page and this page's size otherwise, e.g. 20
                            // for a full later page.
                            val result = SearchResult(
                                filter = it,
                                newspapers = finalItems,
                                countries = emptyList(),
                                languages = emptyList(),
                                categories = emptyList(),
                                selectedLanguageCodes = selectedLanguageCodes,
                                selectedMarketCode = null,
                                selectedCategoryCodes = selectedCategoryCodes,
                                selectedIssueDate = null,
                                offset = if (query == null) 0 else booksPage.items.size
                            )
                            booksState.value = Resource.SuccessResource(result, false)

                            loadDalraVan()
                        }

                        // Set after the state is published; a null value marks the last page.
                        lastQuery = booksPage.nextPage

                    }) { ex ->
                        booksState.value =
                            ErrorResource(ex.message.orEmpty(), true)
                        lastQuery = query
                    }
        }
        // Only a request that actually started is tracked and added for disposal.
        subscription?.let {
            disposables.add(it)
            booksSubscription = it
        }
    }

    /**
     * Runs on IO, which is why it uses postValue; setValue must run on the main thread. Failed
     * results are skipped, and missing colors become an empty list.
     */
    private fun loadDalraVan() {
        viewModelScope.launch(Dispatchers.IO) {
            getDalraVanUseCases.fetchHotSpots().collectLatest { result ->
                result.getOrNull()?.let { entity ->
                    val configurationItems = entity.colors ?: emptyList()
                    val sections =
                        DalraVanConfigurationItem(configurationItems, entity.gradientAngle, entity.textColor, entity.logo, entity.bannerText)
                    dalraVanState.postValue(sections)
                }
            }
        }
    }
}
