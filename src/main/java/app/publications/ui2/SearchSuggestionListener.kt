/*
 * Reacts to the search suggestions view. A clicked suggestion is written into the search field and
 * submitted, and under the Articles filter the pending query is applied later through a posted
 * runnable. A click by the user also calls the analytics. Dismissing the suggestions sends a
 * history removal request sized by the repository's page size. Its result arrives on the main
 * thread and goes to a NetworkCheckHandler, and the subscription is added to the repository's
 * disposables.
 */
package app.publications.ui2

import app.di3.AppContext
import app.layout.SearchLayoutHolder
import app.catalog3.SearchRequests
import app.search2.FailureToFalseLambda
import app.search2.CompletionRunnable
import app.search2.ConsumerWrapper
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import publications.hub.NetworkCheckHandler

class SearchSuggestionListener(fragment: SearchFragment) : SearchSuggestionsView.SuggestionListener {

    private val fragment: SearchFragment

    init {
        this.fragment = fragment
    }

    override fun onSuggestionClick(query: String, byUser: Boolean) {
        val holder = fragment.binding as SearchLayoutHolder
        val searchView = holder.searchView
        searchView.setText(query)
        (fragment.binding as SearchLayoutHolder).searchView.submit()
        val viewModel = fragment.viewModel
        if (viewModel.newspaperState.value == SearchResultsAdapter.SearchFilterType.Articles) {
            val holder2 = fragment.binding as SearchLayoutHolder
            val searchView2 = holder2.searchView
            // Posting puts the query refresh after the current message, so it runs once the submit
            // above has been handled.
            searchView2.post(SearchRefreshRunnable(fragment))
        }
        if (byUser) {
            val context = AppContext.getInstance()
            val analytics = context.analytics
            analytics.showWelcome()
        }
    }

    override fun onDismiss() {
        val viewModel = fragment.viewModel
        val checkRunnable = NetworkCheckHandler(viewModel)
        val searchRepo = viewModel.searchRepository
        val pageSize = searchRepo.pageSize
        val singleRequest = SearchRequests.removeHistory(pageSize)
        // Runs the request and delivers its result on the main thread
        @Suppress("UNCHECKED_CAST")
        val observable: io.reactivex.Flowable<Any?> = if (singleRequest is io.reactivex.internal.fuseable.FuseToFlowable<*>) {
            (singleRequest as io.reactivex.internal.fuseable.FuseToFlowable<Any?>).fuseToFlowable()
        } else {
            io.reactivex.internal.operators.completable.CompletableToFlowable(singleRequest)
        }
        // retry with no count resubscribes after every error, with no limit.
        val ignored = observable.retry()
        val mainThreadRequest = io.reactivex.internal.operators.completable.CompletableFromPublisher(ignored).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val emptyJob = CompletionRunnable(checkRunnable)
        val pagerBridge = FailureToFalseLambda(checkRunnable)
        // Errors go to FailureToFalseLambda and completion goes to CompletionRunnable, and both
        // wrap the same NetworkCheckHandler.
        val mainObserverWrapper = ConsumerWrapper({ pagerBridge(it as Throwable) }, 0)
        val disposable = io.reactivex.internal.observers.CallbackCompletableObserver(mainObserverWrapper, emptyJob)
        mainThreadRequest.subscribe(disposable)
        // Adding the observer to the repository's disposables lets that collection dispose of it.
        searchRepo.disposables.add(disposable)
    }
}
