/*
 * Holds the state of a publication search. Queries pushed into queryRelay are debounced by 300 ms
 * and reach SearchQueryHandler on the main thread, which updates currentFilter, sortOrder and
 * resultsLiveData. The handles of the running search, suggestion and next-page requests are kept
 * so that disposeSearches can cancel them before a new query runs.
 */
package app.search2

import catalog2.ConfigOptions
import catalog2.PublicationRepository
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.account.Resource
import app.di3.AppContext
import catalog2.PublicationRepository.SortOrder
import java.util.concurrent.TimeUnit
import androidx.lifecycle.MutableLiveData

class PublicationsSearchViewModel2 {

    /**
     * Callers push each query here, and nothing is searched until the debounce delay has passed.
     */
    val queryRelay = io.reactivex.processors.PublishProcessor.create<PublicationsSearchQuery>()
    var searchDisposable: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null
    var suggestDisposable: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null

    /** The request of the next page of results, while one runs. */
    var pendingRequest: io.reactivex.disposables.Disposable? = null

    val repositoryLazy = lazy { AppContext.getInstance().getCatalogRepository() }
    /**
     * SearchQueryHandler runs its searches through catalogLoader, not repositoryLazy.
     */
    val catalogLoader = PublicationRepository(ConfigOptions(18))

    var currentFilter: NewspaperFilter = createAllFilter()
    val resultsLiveData = MutableLiveData<Resource<PublicationsSearchResult>>()
    /**
     * Compared with each query's sorting, so a change of order alone starts a new search.
     */
    var sortOrder = SortOrder.Relevance

    var queryDisposable: io.reactivex.internal.subscribers.LambdaSubscriber<*>? = null

    init {
        // Starts as Empty, so an empty first query causes no extra emission and a later search has
        // a value to turn into loading.
        resultsLiveData.value = Resource.Empty(false)

        // Debounce typed queries before searching
        queryDisposable = queryRelay.onBackpressureLatest()
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(SearchQueryHandler(this)) as io.reactivex.internal.subscribers.LambdaSubscriber<*>
    }

    /**
     * Each handle is set to null after disposal, so a second call does nothing.
     */
    fun disposeSearches() {
        suggestDisposable?.let {
            it.dispose()
            suggestDisposable = null
        }
        searchDisposable?.let {
            it.dispose()
            searchDisposable = null
        }
        pendingRequest?.let {
            it.dispose()
            pendingRequest = null
        }
    }
}
