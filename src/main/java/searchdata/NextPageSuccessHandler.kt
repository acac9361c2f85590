package searchdata

import app.account.Resource
import app.search2.PublicationsSearchViewModel2
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

/**
 * Shows the publications search's result with its next page, as long as the loading state set
 * for that page ([loadingState]) is still the one shown; a newer search's result is left alone.
 */
class NextPageSuccessHandler(
    private val repository: PublicationsSearchViewModel2,
    private val loadingState: Resource<*>?,
    private val items: List<Publication2>
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val results = repository.resultsLiveData
        if (results.value !== loadingState) return
        results.value = Resource.SuccessResource(result as PublicationsSearchResult, false)
    }
}
