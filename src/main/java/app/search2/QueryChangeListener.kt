/*
 * Reacts to each debounced search query on the view model: an empty query stops the search and
 * clears results, and a changed one starts a new search.
 */
package app.search2

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.createAllFilter

class QueryChangeListener(val viewModel: SearchViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        if (query.isEmpty()) {
            viewModel.cancelSearch()
            if (viewModel.keepFilterOnClear) {
                viewModel.filter.searchText = null
                viewModel.resultsLiveData.setValue(Resource.Empty(false))
            } else {
                viewModel.filter = createAllFilter()
                // Empty is set only when the value is not already Empty, so observers see no
                // repeated update.
                if (viewModel.resultsLiveData.getValue() !is Resource.Empty<*>) {
                    viewModel.resultsLiveData.setValue(Resource.Empty())
                }
            }
        } else if (viewModel.filter.searchText != query) {
            viewModel.performSearch(query)
        }
    }
}
