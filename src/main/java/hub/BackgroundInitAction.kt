package hub

import io.reactivex.functions.Action
import publications.hub.PublicationsListViewModel

/**
 * Fetches the catalog of a publications list's filter; runs off the main thread, once per view
 * model, before [InitCompletedAction] searches it. A failed fetch leaves the cached catalog.
 */
class BackgroundInitAction(private val viewModel: PublicationsListViewModel) : Action {

    override fun run() {
        val repository = viewModel.searchRepository
        repository.catalog.fetchCatalog(repository.filter).ignoreElement().onErrorComplete().blockingAwait()
    }
}
