/*
 * Runs a search screen that looks up publications, articles, books and catalog entries for one
 * query, and publishes each result set, along with loading, empty and has-content flags derived
 * from them, as LiveData. The companion's loadSearch must run before the other calls: it binds
 * libraryResults and mergedSource to the repository, wires every mediator, and creates
 * catalogSearch and interestsManager when the catalog feature is on and a service exists. After
 * that, setQuery and setSearchParams feed queries into the repository's relays and subject. search
 * and searchNewspapers start requests delayed by 300 ms, and the loadMore methods append further
 * pages to what is shown. Each kind of request is held in its own CompositeDisposable, so clearing
 * one cancels the previous query's work, and onCleared cancels everything and resets the shared
 * repository states.
 */
package search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import books.Book
import catalog.Interest
import app.books.catalog.InterestsManager
import publications.hub.BookListMerger
import publications.hub.SearchResultsErrorHandler
import catalog4.NewspaperCatalog
import catalogitems.ArticleBase as CatalogEntry
import catalogsearch.ServiceCatalogSearch
import com.google.gson.JsonParser
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.config.AppConfiguration
import display.DensityUtils
import history.SearchSuggestionsApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.di3.AppContext
import app.account.Resource
import app.account.StringResolver
import app.account.toLoading
import app.search2.PublicationsSearchViewModel
import app.catalog3.SearchRequests.NamedValue
import app.search.QueryPayload
import app.search.SearchArticleParams
import app.search.HistoryEntry
import app.articles2.SearchSuggestion
import timber.log.Timber

/**
 * Most state lives in searchRepository, which other screens can share, so this class writes its
 * LiveData and states directly rather than keeping copies.
 */
class SearchViewModel(
    val searchRepository: PublicationsSearchViewModel,
    val booksRepository: NewspaperCatalog,
    appConfiguration: AppConfiguration,
    val resourcesManager: StringResolver
) : ViewModel() {

    /**
     * Created by loadSearch only when featureEnabled is true and a service exists. While it is
     * null, searchNewspapers and loadMoreCatalog do nothing.
     */
    var catalogSearch: ServiceCatalogSearch? = null
    /**
     * The flag that loadSearch was last called with, or null before the first call.
     */
    var useRemoteSearch: Boolean? = null
    /**
     * When true, clearSearch also resets the book search by calling search with an empty query.
     */
    var articleSearchActive = false
    /**
     * The next-page token of the last books search. Each call to search resets it to null before
     * it sends the request.
     */
    var pageToken: String? = null

    val isLoading = MutableLiveData<Boolean?>(null)
    /**
     * Used as a source of hasResults, so any change to it makes hasResults be computed again; its
     * value is not read there.
     */
    val newspaperState = MutableLiveData<SearchResultsAdapter.SearchFilterType>()
    val bookState = MutableLiveData<SearchResultsAdapter.SearchFilterType>()
    /**
     * True when only downloaded items are shown or when the article results are not empty.
     * loadSearch wires it.
     */
    val hasResults = MediatorLiveData<Boolean>()
    /**
     * Filled by updatePublications from the repository's categoriesState, on the built-in trending
     * path of loadSearch.
     */
    val trendingItems = MutableLiveData<Resource<List<SearchSuggestion>>?>()
    val recentSearches = MutableLiveData<Resource<List<HistoryEntry>>?>()
    /**
     * The number of recent searches and server recommendations that loadNewspapers asks for.
     */
    val limit = 10
    /**
     * The recent searches followed by story suggestions, rebuilt by buildRecentItems whenever
     * either source changes.
     */
    val mergedItems = MediatorLiveData<Resource<List<SearchSuggestion>>>()
    /**
     * Chooses which suggestions loadSearch loads: recent searches with stories when true, the
     * built-in trending list when false.
     */
    val useRemoteFeed = true
    val searchLoading = MutableLiveData<Boolean>()
    /** Posted by the article results list when it scrolls, with whether it shows all results. */
    val articlesScrolled = MutableLiveData<Boolean>()

    /**
     * The article results of the All page and of the Articles page. Both read the repository's
     * results, the same list that loadSearch binds to libraryResults.
     */
    val allArticles: LiveData<Resource<ArticlesSearchResult>>
        get() = searchRepository.articlesResultLiveData
    val topArticles: LiveData<Resource<ArticlesSearchResult>>
        get() = searchRepository.articlesResultLiveData

    /** Pages the interests of searchResults; created with catalogSearch for the signed-in service. */
    var interestsManager: InterestsManager? = null
    /**
     * Guards refreshSuggestions against overlapping batches. It is cleared in doFinally, so
     * success, error and disposal all free it.
     */
    var suggestionsLoading = false
    val catalogResults = MutableLiveData<Resource<List<CatalogEntry>>?>()
    /**
     * The search method writes results here only while the value is non-null, so a null value
     * stays null.
     */
    val booksSearchResults = MutableLiveData<Resource<List<Book>>?>()
    /** The interests found for the query, pages merged as they come. */
    val searchResults = MutableLiveData<Resource<List<Interest>>?>()
    /**
     * The query whose book results last arrived. An empty query clears it.
     */
    var lastBooksQuery: String = ""
    val homeFeedSection = MutableLiveData<HomeFeedSection>()
    val queryLiveData = MutableLiveData<String>()
    val selectedArticle = MutableLiveData<Book>()
    /**
     * Holds its own empty LiveData until loadSearch replaces it with the repository's article
     * results.
     */
    var libraryResults: MutableLiveData<Resource<ArticlesSearchResult>> = MutableLiveData()
    /**
     * Replaced in loadSearch by either the repository's remote publications or a mediator that
     * merges local and remote results. updateResults writes to whichever it holds.
     */
    var mergedSource: MutableLiveData<Resource<PublicationsSearchResult>?> = MutableLiveData()
    /** True while a publications search runs; a failed search clears it. */
    var isSearching = false
    /** True while pull to refresh reloads the results. */
    val isRefreshing = MutableLiveData<Boolean>(false)
    /**
     * A scratch list that combineResults reuses on every call. It holds the local newspapers of
     * the last combination.
     */
    val seenNewspapers: ArrayList<Publication2> = ArrayList<Publication2>()
    /**
     * True when any of the article, publication or catalog results is not empty, as judged by
     * isEmptyState.
     */
    val hasContent = MediatorLiveData<Boolean>()
    val isDownloadedOnly = MutableLiveData<Boolean?>()

    /**
     * Set when [loadSearch] has run (with its useRemote flag), so the screen does not load the
     * search a second time; null before.
     */
    var featuredResource: Resource<Boolean>? = null
    /**
     * Posted by loadSearch: true when no service is available.
     */
    val isOffline = MutableLiveData<Boolean?>()
    val newspaperLoading = MediatorLiveData<Resource<Boolean>>()
    val articleLoading = MediatorLiveData<Resource<Boolean>>()
    val mergedLoading = MediatorLiveData<Resource<Boolean>>()
    /**
     * Turns each catalog result into a Boolean state through mapSearchState, for instance an empty
     * success becomes a search error.
     */
    val mappedNewspapers: LiveData<Resource<Boolean>> = catalogResults.map { mapSearchState(this, it!!) }
    val mappedArticles: LiveData<Resource<Boolean>> = booksSearchResults.map { mapSearchState(this, it!!) }
    val pageLimit = 20
    val suggestionLimit = 18
    /**
     * The page size placed in SearchArticleParams by setSearchParams.
     */
    val paramsLimit = 72
    var lastSearchQuery: String = ""
    /**
     * A query held back until applyPendingQuery sends it. clearSearch empties it.
     */
    var pendingQuery: String = ""

    /**
     * Work that should last the whole screen: recommendations, thumbnails and the offline check.
     */
    val lifecycleDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Cleared by each searchNewspapers call, which cancels the previous query's catalog pages and
     * interest batches.
     */
    val newspaperDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Cleared by each search call, so a late response to an older book query cannot overwrite
     * newer results.
     */
    val booksDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Read from configuration once. It decides whether clearSearch resets the catalog search and
     * whether loadSearch creates catalogSearch.
     */
    val featureEnabled: Boolean = appConfiguration.catalog.enabled
    val articleSearchDisabled: Boolean = !appConfiguration.articleSearch.enabled

    /**
     * Emptied by clearSearch together with the other results.
     */
    val resultCache = LinkedHashMap<String?, Any?>()

    /** The base address of the current service's publication thumbnails, once loaded (see [loadSearch]). */
    var thumbnailKey: String? = null

    /** The publications search's sort order, as the sort options of the results name it. */
    val publicationsSortOrder: app.catalog3.SortOrder
        get() = if (searchRepository.publicationsRepository.sortOrder == catalog2.PublicationRepository.SortOrder.PublishingDate)
            /**
             * PublishingDate maps to Date, and every other repository sort order maps to
             * Relevance.
             */
            app.catalog3.SortOrder.Date
        else
            app.catalog3.SortOrder.Relevance

    /**
     * Cancels the repository's work and sets its categories and recent-search states back to
     * Empty. Because loadSearch only builds the trending list while categoriesState is Empty, this
     * reset lets the next screen that uses the same repository load it again.
     */
    override fun onCleared() {
        val repository = searchRepository
        repository.disposables.clear()
        val publications = repository.publicationsRepository
        val searchJob = publications.searchDisposable
        if (searchJob != null) {
            searchJob.dispose()
            // Set to null after disposal so the repository keeps no reference to the finished job.
            publications.searchDisposable = null
        }
        // Stops the publication repository's remaining searches, then the local repository's work
        // and the pending page loads.
        publications.disposeSearches()
        repository.localPublicationsRepository.disposeAll()
        repository.loadDisposables.clear()
        repository.categoriesState = Resource.Empty(false)
        repository.recentSearchesState = Resource.Empty(false)
        lifecycleDisposables.clear()
        newspaperDisposable.clear()
        booksDisposable.clear()
    }

    /**
     * Resets every search to the empty query in order. The relays receive the empty text first,
     * then the catalog and book searches, the article params, the publication filter, and finally
     * the result LiveData, which are set to Empty.
     */
    fun clearSearch() {
        setQuery("", false)
        if (featureEnabled) {
            // With catalogSearch still null this does nothing. Otherwise it requests the catalog
            // page for the empty query.
            searchNewspapers("")
        }
        if (articleSearchActive) {
            search("")
        }
        pendingQuery = ""
        setSearchParams(QueryPayload("", 0))
        val repository = searchRepository
        val publications = repository.publicationsRepository
        // Restores the all-items filter, so the next publication search is not narrowed by an
        // earlier filter choice.
        publications.currentFilter = createAllFilter()
        val results = publications.resultsLiveData
        // Writes only when the result is not already Empty, which spares observers a notification
        // that changes nothing.
        if (results.value !is Resource.Empty<*>) {
            results.value = Resource.Empty(false)
        }
        repository.articlesResultLiveData.value = Resource.Empty(false)
        repository.articlesLiveData.value = Resource.Empty(false)
        resultCache.clear()
    }

    /**
     * Loads the recent searches into recentSearches and asks the server for recommended searches.
     * The repository's state is updated first, and the completion lambda then copies it into
     * recentSearches.
     */
    fun loadNewspapers() {
        val recent = recentSearches
        // Marks the shown recent searches as loading before the request starts.
        recent.value = recent.value.toLoading()
        // Maps a repository state onto recentSearches. Data becomes a success with no further
        // pages, loading without data stays loading, and an error becomes a retryable error with
        // an empty message.
        val completion: (Resource<List<HistoryEntry>>) -> Unit = { result ->
            val searches = recentSearches
            val list = result.data
            if (list != null) {
                searches.value = Resource.SuccessResource(list, false)
            } else {
                if (result is Resource.LoadingResource<*>) {
                    searches.value = searches.value.toLoading()
                } else if (result is Resource.ErrorResource<*>) {
                    searches.value = Resource.ErrorResource("", true)
                }
            }
        }
        val repository = searchRepository
        repository.recentSearchesState = repository.recentSearchesState.toLoadingResource()
        // onErrorReturnItem turns a failing history read into an empty list, so the screen gets an
        // empty success instead of an error.
        val disposable = SearchSuggestionsApi.loadRecentSearches(repository.historyStore, limit, "")
            .onTerminateDetach()
            .onErrorReturnItem(emptyList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    repository.recentSearchesState = Resource.SuccessResource(list, false)
                    completion(repository.recentSearchesState)
                },
                { repository.recentSearchesState = Resource.ErrorResource("", true) }
            )
        // Added to the repository's disposables, which onCleared clears.
        repository.disposables.add(disposable)
        // The server's suggested searches, offered under the recent ones (buildRecentItems).
        lifecycleDisposables.add(
            (app.catalog3.SearchRequests.getRecommendations(limit, "") as Single<List<NamedValue>>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ app.search2.PostListToLiveDataLambda(repository)(it) }, { app.search2.ErrorMessageLambda(repository)(it) })
        )
    }

    /**
     * Loads the next batch of interests of the signed-in service and merges it into searchResults.
     * Nothing is asked while a batch is loading, before the first results, or after a short batch.
     */
    fun refreshSuggestions() {
        // Does nothing until loadSearch has created a manager, which needs the catalog feature and
        // a service.
        val manager = interestsManager ?: return
        val current = searchResults.value
        // A batch shorter than a full page leaves hasMore false, and that stops further calls here
        // until the next query seeds searchResults again.
        if (suggestionsLoading || current !is Resource.SuccessResource<*> || !current.hasMore) return
        suggestionsLoading = true
        // Captures the list shown at request time, so the batch that arrives is merged onto it.
        val merger = BookListMerger(current.data, manager, this)
        // A new query's search cancels this batch, as it does the catalog's pages.
        newspaperDisposable.add(
            manager.searchInterests()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { suggestionsLoading = false }
                .subscribe({ merger(it) }, { SearchResultsErrorHandler(this).invoke(it) })
        )
    }

    /**
     * Appends the next catalog page to the shown entries, unless a page is already loading or
     * catalogSearch does not exist.
     */
    fun loadMoreCatalog() {
        val results = catalogResults
        if (results.value !is Resource.LoadingResource<*>) {
            val search = catalogSearch
            if (search != null) {
                // Captured before the state changes to loading, so a page that arrives is added
                // after the entries shown now.
                val previous = results.value?.data
                // If catalogResults is null, it stays null here, and the success handler then
                // still writes a full result.
                results.value = results.value?.toLoadingResource()
                // Worked example with a page size of 20. With 20 entries shown, a page of 20 gives
                // 40 entries with hasMore true. A page of 7 instead gives 27 entries with hasMore
                // false.
                val disposable = search.loadPage()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe(
                        { page ->
                            catalogResults.value =
                                Resource.SuccessResource(previous.orEmpty() + page, page.size >= search.pageSize)
                        },
                        { throwable ->
                            Timber.d(throwable)
                            // An error replaces the whole result with a retryable message, so the
                            // earlier entries are no longer part of the resource.
                            catalogResults.value = Resource.ErrorResource(
                                resourcesManager.getString(R.string.error_contacting_server),
                                true
                            )
                        }
                    )
                // Held in newspaperDisposable, so starting a new catalog search cancels a page
                // that is still loading.
                newspaperDisposable.add(disposable)
            }
        }
    }

    /**
     * Stores the article search parameters on the repository, then emits them on the subject,
     * whose subscribers run the article search with a page size of paramsLimit.
     */
    fun setSearchParams(searchParams: QueryPayload) {
        val params = SearchArticleParams(searchParams, paramsLimit)
        val repository = searchRepository
        repository.searchArticleParams = params
        repository.searchParamsSubject.onNext(params)
    }

    /**
     * Sends a held-back query once and then forgets it. An empty pending query sends nothing.
     */
    fun applyPendingQuery() {
        if (pendingQuery.isNotEmpty()) {
            setSearchParams(QueryPayload(pendingQuery, 0))
            pendingQuery = ""
        }
    }

    /**
     * Searches books for the query and shows the first page in booksSearchResults. An empty query
     * cancels the search and shows Empty without any request.
     */
    fun search(query: String) {
        val disposables = booksDisposable
        // Cancels the previous book request before anything else, including a request that has not
        // yet passed its delay.
        disposables.clear()
        pageToken = null
        val results = booksSearchResults
        if (query.length == 0) {
            lastBooksQuery = ""
            results.value = Resource.Empty(false)
        } else {
            // Set to loading before the request, which also makes the non-null check in the
            // success handler pass.
            results.value = Resource.LoadingResource()
            val disposable = booksRepository
                .fetchTiles(pageLimit, query, null)
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(
                    { result ->
                        lastBooksQuery = String(query.toCharArray())
                        val books = booksSearchResults
                        // Writes only while the value is non-null. More pages are reported when
                        // the result carries a next page.
                        books.value = if (books.value != null) {
                            Resource.SuccessResource(result.items, result.nextPage != null)
                        } else {
                            null
                        }
                        // Kept so that a later page request can continue from this result.
                        pageToken = result.nextPage
                    },
                    { throwable ->
                        Timber.d(throwable)
                        booksSearchResults.value =
                            Resource.ErrorResource(
                                resourcesManager.getString(R.string.error_contacting_server),
                                true
                            )
                    }
                )
            // Held in booksDisposable so the next call to search can cancel it.
            disposables.add(disposable)
        }
    }

    /**
     * Restarts the catalog search for a new query and shows its first page in catalogResults.
     * Without catalogSearch, nothing happens.
     */
    fun searchNewspapers(query: String) {
        val search = catalogSearch
        if (search != null) {
            val disposables = newspaperDisposable
            // Cancels the previous query's page loads and interest batches before the paging state
            // is reset.
            disposables.clear()
            catalogResults.value = Resource.LoadingResource()
            // Empties the collected items and returns to page 0, so loadPage starts the new query
            // from its beginning.
            search.items.clear()
            search.page = 0
            search.query = query
            // The interests of the new query are paged from their start.
            if (interestsManager != null) {
                interestsManager = InterestsManager(search.service).also { it.query = query }
                // Seeds an empty success with hasMore true, so the guard in refreshSuggestions
                // lets the first batch through.
                searchResults.value = Resource.SuccessResource(emptyList(), true)
                refreshSuggestions()
            }
            val disposable = search.loadPage()
                .delaySubscription(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(
                    { list ->
                        val results = catalogResults
                        results.value = if (results.value != null) {
                            // More pages are assumed when the page was full. For example, with a
                            // page size of 20, a page of 20 reports more and a page of 19 does
                            // not.
                            Resource.SuccessResource(list, list.size >= search.pageSize)
                        } else {
                            null
                        }
                    },
                    { throwable ->
                        Timber.d(throwable)
                        catalogResults.value =
                            Resource.ErrorResource(
                                resourcesManager.getString(R.string.error_contacting_server),
                                true
                            )
                    }
                )
            disposables.add(disposable)
        }
    }

    /**
     * Loads the next page of article results, using the repository's continuation token. It does
     * nothing while a page is loading or while no articles are shown.
     */
    fun loadMoreArticles() {
        val repository = searchRepository
        val results = repository.articlesResultLiveData
        if (results.value !is Resource.LoadingResource<*>) {
            val items = results.value?.data?.items
            if (!items.isNullOrEmpty()) {
                // Keeps the current data inside the loading state, so the shown articles stay
                // visible and can be restored if the load fails.
                val loadingState = results.value?.toLoadingResource()
                if (loadingState != null) {
                    results.value = loadingState
                }
                // Reuses the query, page size and sort order of the last setSearchParams call, so
                // the new page continues the same search.
                val query = repository.searchArticleParams.params
                val disposable = repository.searchArticles(
                    query,
                    repository.continuationToken,
                    repository.searchArticleParams.pageSize,
                    repository.sortOrder
                ).subscribe(
                    { result ->
                        // New items, after the ones held back from the previous page, are appended
                        // to the ones captured before loading. Further paging is reported as unavailable.
                        app.search2.ArticlesResultHandler(repository, loadingState, items)(result)
                    },
                    {
                        // On failure, the articles shown before are restored as a success with no
                        // further pages. If the loading state held no data, the LiveData stays in
                        // its loading state.
                        loadingState?.data?.let { previous ->
                            repository.articlesResultLiveData.value = Resource.SuccessResource(previous, false)
                        }
                    }
                )
                // Held in the repository's loadDisposables, which onCleared clears.
                repository.loadDisposables.add(disposable)
            }
        }
    }

    /**
     * Sends the query to the remote publication search and, when only downloaded items are wanted,
     * to the local library as well.
     */
    fun setQuery(query: String, downloadedOnly: Boolean) {
        val repository = searchRepository
        repository.queryText = query
        if (downloadedOnly) {
            // The library filter keeps downloaded publications sorted by title, labelled with the
            // My Library navigation string.
            val filter = NewspaperFilter(
                NewspaperFilter.FilterOption.Downloaded,
                AppContext.get().context.getString(R.string.navigation_my_library),
                NewspaperFilter.SortType.Title
            )
            val library = repository.localPublicationsRepository
            library.filter = filter
            library.queryRelay.onNext(query)
        }
        val publications = repository.publicationsRepository
        // The publication relay receives the query together with the current sort order, so a new
        // query keeps the chosen sort.
        publications.queryRelay.onNext(PublicationsSearchQuery(query, publications.sortOrder))
    }

    /**
     * Publishes the merged publications result again. With [refresh] a result that has not settled
     * yet replaces the shown one; without it the shown result stays until one settles.
     */
    fun updateResults(refresh: Boolean) {
        val merged = combineResults(this)
        // For example, with the local side settled and the remote side still loading, merged is
        // loading. It is shown only when refresh is true.
        if (refresh || merged is Resource.SuccessResource<*> || merged is Resource.ErrorResource<*>) {
            mergedSource.value = merged
        }
    }

    /**
     * Copies a trending-search state into trendingItems. Data becomes a success with no further
     * pages, loading without data keeps the shown data in a loading state, and an error becomes a
     * retryable error with an empty message.
     */
    fun updatePublications(publicationsResult: Resource<List<SearchSuggestion>>) {
        val items = trendingItems
        val list = publicationsResult.data
        if (list != null) {
            items.value = Resource.SuccessResource(list, false)
        } else {
            if (publicationsResult is Resource.LoadingResource<*>) {
                items.value = items.value.toLoading()
            } else if (publicationsResult is Resource.ErrorResource<*>) {
                items.value = Resource.ErrorResource("", true)
            }
        }
    }

    companion object {

        /**
         * Reduces a result state to a Boolean state. Empty, and loading without data, become
         * loading. Loading with data becomes success, so rows already shown stay up during paging.
         * An error keeps its message but is not retryable. An empty success becomes an error built
         * from the error_searching string and the query text, and anything else, null included,
         * becomes success.
         */
        fun mapSearchState(
            vm: SearchViewModel, sr: Resource<*>?
        ): Resource<Boolean> = if (sr is Resource.Empty<*>) {
            Resource.LoadingResource()
        } else if (sr is Resource.LoadingResource<*>) {
            if (sr.data == null) {
                Resource.LoadingResource()
            } else {
                Resource.SuccessResource(true, false)
            }
        } else if (sr is Resource.ErrorResource<*>) {
            Resource.ErrorResource(sr.message, false)
        } else if (sr is Resource.SuccessResource<*> && (sr.data as List<*>?)!!.isEmpty()) {
            Resource.ErrorResource(
                String.format(
                    vm.resourcesManager.getString(R.string.error_searching),
                    vm.searchRepository.queryText
                ),
                false
            )
        } else Resource.SuccessResource(true, false)

        // Local publications come first, followed by the remote ones not found locally
        fun combineResults(viewModel: SearchViewModel): Resource<PublicationsSearchResult>? {
            // Combines the local publications with the remote ones. A side that failed adds no
            // newspapers, but it still counts as settled.
            val repository = viewModel.searchRepository
            val local = repository.publicationsLiveData.value
            val remote = repository.newspapersLiveData.value
            // When both sides failed, the local error is the result.
            if (local is Resource.ErrorResource<*> && remote is Resource.ErrorResource<*>) {
                return local
            }
            return if ((local is Resource.SuccessResource<*> || local is Resource.ErrorResource<*>) &&
                (remote is Resource.SuccessResource<*> || remote is Resource.ErrorResource<*>)
            ) {
                val seen = viewModel.seenNewspapers
                seen.clear()
                // Worked example: local holds A and B, and remote holds B, C and D. seen is then
                // [A, B], the filtered remote list is [C, D], and inserting seen at index 0 gives
                // [A, B, C, D]. Duplicates are found with the equals of Publication2.
                local.data?.newspapers?.data?.let { seen.addAll(it) }
                val remoteNewspapers = remote.data?.newspapers?.data ?: emptyList()
                val filteredList = remoteNewspapers.filter { !seen.contains(it) }.toMutableList()
                filteredList.addAll(0, seen)
                // The filter, countries, categories, languages, regions and custom categories come
                // only from the remote result. When remote failed they are empty, null, or the
                // all-items filter.
                val filter = remote.data?.filter ?: createAllFilter()
                val result = PublicationsSearchResult(
                    filter,
                    Resource.SuccessResource(filteredList, false),
                    remote.data?.countries ?: emptyList(),
                    remote.data?.categories ?: emptyList(),
                    remote.data?.languages ?: emptyList(),
                    remote.data?.regions,
                    remote.data?.customCategories
                )
                // Whether more pages follow comes from the remote side, since that side can still be paging.
                Resource.SuccessResource(result, remote is Resource.SuccessResource<*> && remote.hasMore)
            } else if ((local != null && local !is Resource.Empty<*>) ||
                (remote != null && remote !is Resource.Empty<*>)
            ) {
                Resource.LoadingResource()
            } else {
                Resource.Empty(false)
            }
        }

        /**
         * Builds the suggestion list shown before a search: the recent searches, then the story
         * suggestions from the repository's articlesLiveData.
         */
        fun buildRecentItems(viewModel: SearchViewModel): Resource<List<SearchSuggestion>> {
            val recents = viewModel.recentSearches.value
            val stories = viewModel.searchRepository.articlesLiveData.value
            // Error recent searches pass on their message and retry flag. Every other state that
            // is not a success, null included, shows as loading.
            return when (recents) {
                is Resource.SuccessResource -> {
                    val storiesLoaded = stories is Resource.SuccessResource
                    val loadItems = storiesLoaded && (stories as Resource.SuccessResource).data.isNotEmpty()
                    // Tablets show up to 8 entries in each group and phones up to 4.
                    val limit = if (DensityUtils.isTablet()) 8 else 4
                    val items = ArrayList<SearchSuggestion>()
                    if (recents.data.isNotEmpty()) {
                        items.add(SearchSuggestion.EmptyItem)
                        // Recent searches are cut to the limit only when stories follow. For
                        // example, on a phone with 6 recent searches and 3 stories, the list is
                        // EmptyItem, 4 history items, LoadingItem and 3 stories, 9 entries in all.
                        // With no stories it is EmptyItem followed by all 6 history items.
                        if (loadItems) {
                            items.addAll(recents.data.take(limit).map { SearchSuggestion.HistoryItem(it.query) })
                        } else {
                            items.addAll(recents.data.map { SearchSuggestion.HistoryItem(it.query) })
                        }
                    }

                    if (storiesLoaded) {
                        val storyItems = (stories as Resource.SuccessResource).data
                        if (storyItems.isNotEmpty()) {
                            items.add(SearchSuggestion.LoadingItem)
                            items.addAll(storyItems.take(limit).map { SearchSuggestion.StorySuggestionItem(it.value) })
                        }
                    }
                    Resource.SuccessResource(items, false)
                }

                is Resource.ErrorResource -> {
                    Resource.ErrorResource(recents.message, recents.retryable)
                }

                else -> {
                    Resource.LoadingResource()
                }
            }
        }

        /**
         * Must run before the other calls, because it binds libraryResults and mergedSource and
         * wires every mediator to them. Each call adds sources to the mediators again and starts
         * new loads.
         */
        fun SearchViewModel.loadSearch(useRemote: Boolean) {
            useRemoteSearch = useRemote
            featuredResource = Resource.SuccessResource(useRemote, false)
            // Thumbnails are requested only when a service exists. thumbnailKey stays null until
            // they arrive, and a failure is only logged.
            AppContext.get().services().getService()?.let { service ->
                lifecycleDisposables.add(
                    app.catalog3.ImageUrlProvider.getThumbnails(service)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ thumbnailKey = it }, { Timber.d(it) })
                )
            }

            // Clears both suggestion lists, so they show Empty until the loads below fill them
            // again.
            trendingItems.value = Resource.Empty(false)
            recentSearches.value = Resource.Empty(false)

            val repository = searchRepository
            libraryResults = repository.articlesResultLiveData

            var publications: MutableLiveData<Resource<PublicationsSearchResult>?> =
                repository.newspapersLiveData as MutableLiveData<Resource<PublicationsSearchResult>?>
            // With remote search, the publication results are the combination of remote and local
            // results, recomputed whenever either side changes. Without it, the remote LiveData is
            // used as it stands.
            if (useRemote) {
                val merged = MediatorLiveData<Resource<PublicationsSearchResult>?>()
                merged.addSource(publications) { merged.value = combineResults(this) }
                merged.addSource(repository.publicationsLiveData) { merged.value = combineResults(this) }
                publications = merged
            }

            mergedSource = publications

            // hasContent is recomputed on any change of the three sources and is true once any of
            // them holds content.
            for (source in listOf(libraryResults, publications, catalogResults)) {
                hasContent.addSource(source) {
                    hasContent.value = !isEmptyState(libraryResults.value) ||
                            !isEmptyState(mergedSource.value) ||
                            !isEmptyState(catalogResults.value)
                }
            }

            // Both flags listen to both sources, but newspaperLoading checks only the publications
            // and articleLoading only the articles.
            for (source in listOf(libraryResults, mergedSource)) {
                newspaperLoading.addSource(source) {
                    newspaperLoading.value =
                        if (isEmptyState(mergedSource.value)) Resource.LoadingResource() else Resource.SuccessResource(true, false)
                }
                articleLoading.addSource(source) {
                    articleLoading.value =
                        if (isEmptyState(libraryResults.value)) Resource.LoadingResource() else Resource.SuccessResource(true, false)
                }
            }

            // Stays loading while all four result sets are empty, and becomes success as soon as
            // any of them has content.
            for (source in listOf(libraryResults, mergedSource, catalogResults, booksSearchResults)) {
                mergedLoading.addSource(source) {
                    val states = listOf(
                        libraryResults.value,
                        mergedSource.value,
                        catalogResults.value,
                        booksSearchResults.value
                    )
                    mergedLoading.value =
                        if (states.all { isEmptyState(it) }) Resource.LoadingResource() else Resource.SuccessResource(true, false)
                }
            }

            for (source in listOf(isDownloadedOnly, newspaperState, libraryResults)) {
                hasResults.addSource(source) {
                    hasResults.value = isDownloadedOnly.value == true || !isEmptyState(libraryResults.value)
                }
            }

            // Without a service, catalogSearch and interestsManager stay null, which turns the
            // catalog methods into no-ops.
            if (featureEnabled) {
                val service = AppContext.get().services().getService()
                if (service != null) {
                    catalogSearch = ServiceCatalogSearch(service)
                    interestsManager = InterestsManager(service)
                }
            }

            if (useRemoteFeed) {
                // Rebuilds the suggestion list whenever the recent searches or the stories change.
                mergedItems.addSource(recentSearches) { mergedItems.value = buildRecentItems(this) }
                mergedItems.addSource(repository.articlesLiveData) { mergedItems.value = buildRecentItems(this) }

                loadNewspapers()
            } else {
                trendingItems.value = Resource.LoadingResource()

                val completion: (Resource<List<SearchSuggestion>>) -> Unit = this::updatePublications
                val trending = repository.categoriesState
                // A trending load that is still running is not started again. A new list is built
                // only when the state is Empty and a service exists. Otherwise the current state
                // is shown as it is by the call below.
                if (trending !is Resource.LoadingResource<*>) {
                    if (trending is Resource.Empty<*> && AppContext.get().services().getService() != null) {
                        repository.categoriesState = repository.categoriesState.toLoadingResource()
                        // Built-in list of trending searches
                        val trendingJson = JsonParser.parseString(
                            "[{\"name\": \"Tomas Verel\"},{\"name\": \"Andreas Pereira\"},{\t\"name\": \"Harbor Ledger\"},{\"name\": \"Evening Courier\"},{\"name\": \"Jodie comer\"},{\"name\": \"Donald trump\"},{\"name\": \"Poker\"}]"
                        ).asJsonArray
                        val items: List<SearchSuggestion> =
                            trendingJson.map { SearchSuggestion.TrendingItem(it.asJsonObject) }
                        // Emits the built-in list as one item, delivered on the main thread after
                        // this method has returned.
                        val disposable = Single.fromObservable(Observable.fromArray(items))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { list ->
                                    repository.categoriesState = Resource.SuccessResource(list, false)
                                    completion(repository.categoriesState)
                                },
                                { error ->
                                    repository.categoriesState = Resource.ErrorResource(error.message.orEmpty(), true)
                                    completion(repository.categoriesState)
                                }
                            )
                        repository.disposables.add(disposable)
                    }
                }

                // Runs at once with the current state, so the screen shows loading until the
                // completion above delivers the list.
                updatePublications(repository.categoriesState)
            }

            // Checks for a service on a computation thread and posts the answer to isOffline, so
            // the value arrives asynchronously.
            val disposable = Completable
                .fromAction { isOffline.postValue(AppContext.get().services().getService() == null) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { }
            lifecycleDisposables.add(disposable)
        }

        /**
         * Null, Empty, and loading without data count as empty. Loading with data and any error
         * count as content, so an error view is not treated as an empty screen.
         */
        fun isEmptyState(state: Resource<*>?): Boolean =
            state == null || state is Resource.Empty<*> ||
                    state is Resource.LoadingResource<*> && state.data == null
    }
}
