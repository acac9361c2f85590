package searchdata

import app.account.Resource
import app.search2.FilterPublicationsMapper
import app.search2.PublicationsSearchViewModel2
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

/**
 * Turns the next page of the publications search (catalog entries) into the search's result: the
 * publications loaded before, then those of the page that the catalog knows. More may follow
 * while the page was not empty.
 */
class NextPageMapper(
    private val items: List<Publication2>,
    private val repository: PublicationsSearchViewModel2
) : (List<*>) -> PublicationsSearchResult {

    override fun invoke(page: List<*>): PublicationsSearchResult {
        val next = FilterPublicationsMapper(repository.currentFilter, repository).apply(page)
        val loaded = next.newspapers.data.orEmpty()
        return next.copy(newspapers = Resource.SuccessResource(items + loaded, page.isNotEmpty()))
    }
}
