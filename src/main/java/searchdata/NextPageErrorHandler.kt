package searchdata

import app.account.Resource
import app.search2.PublicationsSearchViewModel2

/**
 * A failed next page of the publications search: the result shown turns into a retryable error
 * keeping the publications loaded before, as long as the page's loading state is still the one
 * shown.
 */
class NextPageErrorHandler(
    private val repository: PublicationsSearchViewModel2,
    private val loadingState: Resource<*>?
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        timber.log.Timber.d(error)
        val results = repository.resultsLiveData
        val current = results.value
        if (current == null || current !== loadingState) return
        results.value = Resource.error(current, "", true)
    }
}
