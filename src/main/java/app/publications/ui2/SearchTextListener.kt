/*
 * Passes each text change of the search field to the search view model. Non-empty text starts the
 * searches that are enabled, stores the text as the pending query and clears the result cache.
 * Empty text clears the search and reloads newspapers when useRemoteFeed is set.
 */
package app.publications.ui2

import app.search.QueryPayload
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.view.SearchView

class SearchTextListener(fragment: SearchFragment) : SearchView.TextListener {

    private val fragment: SearchFragment

    init {
        this.fragment = fragment
    }

    override fun onTextChanged(text: String) {
        val viewModel = fragment.viewModel
        val repository = viewModel.searchRepository
        // Every change, including empty text, is emitted to the repository's query subject first.
        repository.queryTextSubject.onNext(text)
        val isNonEmpty: Boolean = text.length > 0
        if (isNonEmpty) {
            val pendingQuery = viewModel.useRemoteSearch
            if (pendingQuery != null) {
                viewModel.setQuery(text, pendingQuery)
            }
            if (viewModel.featureEnabled) {
                viewModel.searchNewspapers(text)
            }
            if (viewModel.articleSearchActive) {
                viewModel.search(text)
            }
            viewModel.setSearchParams(QueryPayload("", 0))
            viewModel.pendingQuery = text
            viewModel.bookState.setValue(viewModel.newspaperState.value)
            viewModel.resultCache.clear()
        } else {
            viewModel.clearSearch()
            if (viewModel.useRemoteFeed) {
                viewModel.loadNewspapers()
            }
        }
        // Both flags equal the non-emptiness of the text; for example, "a" sets them to true and
        // clearing the field sets them to false.
        viewModel.isDownloadedOnly.setValue(isNonEmpty)
        viewModel.isOffline.setValue(isNonEmpty)
    }

    override fun onClear() {
        // Clearing applies the pending query; it does not call clearSearch directly.
        fragment.viewModel.applyPendingQuery()
    }
}
