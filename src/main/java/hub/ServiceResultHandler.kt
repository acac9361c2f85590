package hub

import androidx.lifecycle.MutableLiveData
import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2
import publications.hub.PublicationsListViewModel
import publications.hub.SearchResult

/**
 * Hands each state of the issues of a list's service query to the list, as a result in the same
 * state holding those issues. Nothing is posted once the list has no filter.
 */
class ServiceResultHandler(
    private val viewModel: PublicationsListViewModel,
    private val liveData: MutableLiveData<Resource<SearchResult>>
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val issues = value as Resource<List<Publication2>>
        val filter = viewModel.newspaperFilter ?: return
        val result = SearchResult(
            filter = filter,
            newspapers = with(viewModel) { issues.toHubItems() },
            countries = emptyList(),
            categories = emptyList(),
            languages = emptyList(),
            title = filter.title
        )
        liveData.setValue(issues.withData(result))
    }
}
