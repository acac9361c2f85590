package hub

import publications.hub.PublicationsListViewModel

/**
 * A publications list's handler of the bus's catalog updates: the catalog changed, so the list
 * searches again for its query.
 */
class CatalogEventHandler(private val viewModel: PublicationsListViewModel) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        viewModel.search(viewModel.query)
    }
}
