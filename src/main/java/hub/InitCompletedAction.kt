package hub

import io.reactivex.functions.Action
import publications.hub.PublicationsListViewModel

/**
 * Once [BackgroundInitAction] has fetched the catalog, the publications list searches its query
 * again, so its items come from the fresh catalog (a books list loads its first page).
 */
class InitCompletedAction(private val viewModel: PublicationsListViewModel) : Action {

    override fun run() {
        viewModel.search(viewModel.query)
    }
}
