package catalog

import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchViewModel
import io.reactivex.functions.Action

/**
 * Once the catalog is loaded, searches the query the search screen holds again, so its results
 * come from the fresh catalog. An empty query searches nothing.
 */
class CatalogResultsHandler(private val viewModel: PublicationsSearchViewModel) : Action {

    override fun run() {
        val repository = viewModel.searchRepository
        val query = repository.query
        if (query.isNotEmpty()) {
            repository.queryRelay.onNext(query)
        }
    }
}
