/*
 * Stores loaded recent-search entries as the view model's success state, then hands that stored
 * state to the callback.
 */
package app.search2

import app.account.Resource
import app.search.HistoryEntry

class ListLoadSuccess(
    val viewModel: PublicationsSearchViewModel,
    val callback: (Resource<List<HistoryEntry>>) -> Unit
) : Function1<List<HistoryEntry>, Unit> {
    override operator fun invoke(entries: List<HistoryEntry>) {
        viewModel.recentSearchesState =
            Resource.success(
                viewModel.recentSearchesState,
                entries
            )
        // Reads the property back so the callback gets exactly the value that was stored.
        callback(viewModel.recentSearchesState)
    }
}
