/*
 * Ends a failed search: it logs the error at debug level, clears both progress flags, and redraws
 * results using the stored refresh flag.
 */
package publications.hub

import search.SearchViewModel

import timber.log.Timber

class ErrorHandler(
    private val viewModel: SearchViewModel,
    private val refresh: Boolean
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.Forest.d(error)
        with(viewModel) {
            isSearching = false
            isRefreshing.setValue(false)
            updateResults(refresh)
        }
    }
}
