package hub

import app.account.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import publications.hub.PublicationsListViewModel
import publications.hub.SearchResult

/**
 * Turns the search repository's results into the list's result, in the same state: the
 * newspapers become the list's items and the facets are kept. The list's own filter, once set,
 * stands for the result's filter.
 */
class FilterResultMapper(
    private val viewModel: PublicationsListViewModel
) : (Resource<PublicationsSearchResult>) -> Resource<SearchResult> {

    override fun invoke(results: Resource<PublicationsSearchResult>): Resource<SearchResult> {
        val searchResult = results.data?.let { result ->
            val filter = viewModel.newspaperFilter ?: result.filter
            SearchResult(
                filter = filter,
                newspapers = with(viewModel) { result.newspapers.toHubItems() },
                countries = result.countries,
                categories = result.categories,
                languages = result.languages,
                regions = result.regions,
                customCategories = result.customCategories,
                title = filter.title
            )
        }
        return results.withData(searchResult)
    }
}
