package catalog

import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchViewModel
import io.reactivex.functions.Action

/**
 * Fetches the catalog of the search screen's filter; meant to run off the main thread, once per
 * view model, before [CatalogResultsHandler] searches it.
 */
class CatalogLoadAction(private val viewModel: PublicationsSearchViewModel) : Action {

    override fun run() {
        val repository = viewModel.searchRepository
        repository.catalog.fetchCatalog(viewModel.resolveFilter()).blockingGet()
    }
}
