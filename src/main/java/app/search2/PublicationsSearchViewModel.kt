/*
 * Drives publication and article search. Publication results are republished through a mediator
 * that narrows successful newspaper lists to items in My Library. Search params and query text
 * pass through 300 ms debounced subjects; params are stored and then searched, and query text is
 * only stored. Article pages come from SearchRequestFactory and are parsed by
 * SearchResponseParserLambda, which writes continuationToken and queryTokens back here.
 * appendResults then cuts each page to whole batches of six.
 */
package app.search2

import app.catalog3.RequestGate
import app.catalog3.SearchRequests.NamedValue
import app.catalog3.SearchRequestFactory
import app.catalog3.SortOrder
import app.di3.AppContext
import app.articles2.SearchSuggestion
import app.search.SearchArticleParams
import app.search.QueryPayload
import app.search.HistoryEntry
import app.feed.ArticleItem
import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit

class PublicationsSearchViewModel(
    val publicationsRepository: PublicationsSearchViewModel2,
    val localPublicationsRepository: SearchViewModel
) {

    val disposables = CompositeDisposable()
    val loadDisposables = CompositeDisposable()
    private val filterDisposables = CompositeDisposable()

    private val requestGate = RequestGate()

    val searchParamsSubject = PublishSubject.create<SearchArticleParams>()

    val queryTextSubject = PublishSubject.create<String>()

    var categoriesState: Resource<List<SearchSuggestion>> = Resource.Empty(false)

    var recentSearchesState: Resource<List<HistoryEntry>> = Resource.Empty(false)

    /** The search area whose recent searches the server keeps (the one the suggestions' dismiss clears). */
    val historyStore: Int
        get() = pageSize
    /**
     * SearchResponseParserLambda reads this to seed queryTokens, so a response parsed before the
     * debounced subscription has set it throws.
     */
    lateinit var searchArticleParams: SearchArticleParams
    val pageSize = 1
    /**
     * Overwritten by each parsed response that carries continuationToken and left as it was
     * otherwise.
     */
    var continuationToken = 0
    /**
     * Rebuilt for every response: the current query comes first, then any tokens the server
     * returned.
     */
    lateinit var queryTokens: ArrayList<String>

    val articlesLiveData = MutableLiveData<Resource<List<NamedValue>>>()
    val articlesResultLiveData = MutableLiveData<Resource<ArticlesSearchResult>>()


    val publicationsLiveData = MediatorLiveData<Resource<PublicationsSearchResult>>()

    /**
     * Holds the items from the latest appendResults call that did not fit a whole batch; it is
     * cleared at the start of each call.
     */
    val pendingResults = ArrayList<ArticleItem>()

    private val batchSize = 6

    var sortOrder = SortOrder.Relevance
    var queryText = ""

    val newspapersLiveData = publicationsRepository.resultsLiveData

    init {
        publicationsRepository.currentFilter = createAllFilter()
        articlesResultLiveData.value = Resource.Empty(false)

        // Only a success whose newspapers part is also a success gets narrowed; loading, error and
        // any other result pass through unchanged.
        publicationsLiveData.addSource(localPublicationsRepository.resultsLiveData) { result ->
            if (result is Resource.SuccessResource && result.data.newspapers is Resource.SuccessResource<*>) {
                val libraryItems = AppContext.getInstance().getMyLibraryCatalog().getItems()
                val searchResult = result.data
                // Keep only the newspapers that are present in the library
                val newspapers = searchResult.newspapers.data?.filter { newspaper ->
                    libraryItems!!.any { it.cid == newspaper.cid }
                } ?: emptyList()
                // Every other field is copied through and only newspapers is replaced. For
                // example, 5 found newspapers of which 2 have a cid in the library give a success
                // holding those 2.
                publicationsLiveData.value = Resource.SuccessResource(
                    PublicationsSearchResult(
                        searchResult.filter,
                        Resource.SuccessResource(newspapers, false),
                        searchResult.countries,
                        searchResult.categories,
                        searchResult.languages,
                        searchResult.regions,
                        searchResult.customCategories
                    ),
                    false
                )
            } else {
                publicationsLiveData.value = result
            }
        }

        // Only the last params after 300 ms without a new one are stored and searched, so rapid
        // edits collapse into one; the lateinit field stays unset until then.
        loadDisposables.add(searchParamsSubject.hide()
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                searchArticleParams = it
                // The params are stored before SearchTextHandler runs, so later reads of
                // searchArticleParams see these params.
                SearchTextHandler(this)(it)
            })

        loadDisposables.add(queryTextSubject.hide()
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                queryText = it
            })

    }

    /**
     * The arguments are passed on as limit and then offset. The request is subscribed on the io
     * scheduler, and the parsed list is delivered on the main thread. Parsing also updates this
     * view model's paging fields.
     */
    fun searchArticles(
        query: QueryPayload,
        offset: Int,
        limit: Int,
        order: SortOrder
    ): Single<ArrayList<ArticleItem>> =
        SearchRequestFactory.buildSearch(query, limit, offset, order)
            .map(SearchResponseParserLambda(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Adds results so that the container grows to a multiple of [batchSize];
     * the remaining items are kept in [pendingResults].
     */
    fun appendResults(
        resultContainer: ArrayList<ArticleItem>,
        results: List<ArticleItem>
    ) {
        // Cleared even when results is empty, so leftovers from an earlier call never carry over.
        pendingResults.clear()
        if (results.isNotEmpty()) {

            val previousResultsSize = resultContainer.size

            val resultsSize = results.size
            val targetListSize = (resultsSize + previousResultsSize)

            val desiredListSize =
                targetListSize / batchSize * batchSize

            // Results are split only when the rounded-down size lies beyond what is already held
            // and the total is not already a whole batch. For example, 4 held plus 5 new gives
            // target 9 and desired 6, so 2 items are added and 3 go to pendingResults. 4 plus 1
            // gives desired 0, which is not above 4, so all are added; 6 plus 6 equals 12 exactly,
            // so all are added too.
            if (desiredListSize > previousResultsSize && desiredListSize != targetListSize) {
                for ((index, item) in results.withIndex()) {
                    if (index + previousResultsSize < desiredListSize) {
                        resultContainer.add(item)
                    } else {
                        pendingResults.add(item)
                    }
                }
            } else {
                resultContainer.addAll(results)
            }
        }
    }


}
