/*
 * Logs a search failure. When results were already present, it replaces them with a server-error
 * resource that keeps their data.
 */
package publications.hub

import search.SearchViewModel

import app.account.Resource.ErrorResource
import com.evsanor.bp.android.R

class SearchResultsErrorHandler(private val owner: SearchViewModel) : (Throwable) -> Unit {
    override operator fun invoke(value: Throwable) {
        timber.log.Timber.Forest.d(value)
        // Results that had no value before stay null instead of becoming an error.
        owner.searchResults.value = if (owner.searchResults.value != null) {
            ErrorResource(
                owner.resourcesManager.getString(R.string.error_contacting_server),
                true,
                owner.searchResults.value?.data
            )
        } else null
    }
}
