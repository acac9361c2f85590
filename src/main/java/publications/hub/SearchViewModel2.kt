/*
 * View model that provides hub and filter state as LiveData through FilterStateSource and owns a
 * latest issues pager. When cleared, it releases its subscriptions, the repository's work and the
 * pager.
 */
package publications.hub

import search.SearchViewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.StringResolver
import publications.hub.FilterStateSource.FilterData
import app.search2.LatestIssuesRepository
import hubstate.HubState
import app.search2.SearchViewModel as SearchRepository

internal class SearchViewModel2(
    resourcesManager: StringResolver,
    private val searchRepository: SearchRepository,
) : ViewModel(),
    FilterStateSource {
    /**
     * lazy defers reading the repository's filter until first use.
     */
    private val filterRepository by lazy {
        searchRepository.filter
    }
    private val pager = LatestIssuesRepository(8)
    private val subscriptions = io.reactivex.disposables.CompositeDisposable()
    private val filterState = MutableLiveData<FilterData>()
    private val searchState = MutableLiveData<HubState>()

    /**
     * Both getters return the same mutable instance on every call, so callers can set state
     * directly.
     */
    override fun getStateLiveData(): MutableLiveData<HubState> = searchState
    override fun getFilterState(): MutableLiveData<FilterData> = filterState

    /**
     * Clearing all three here means none of them outlives the view model.
     */
    override fun onCleared() {
        subscriptions.clear()
        searchRepository.disposeAll()
        pager.clear()
    }
}
