/*
 * Ignores the emitted resource and, on every emission, rebuilds merged items with
 * SearchViewModel.buildRecentItems.
 */
package publications.hub

import search.SearchViewModel

import app.account.Resource

class ReloadHandler(private val viewModel: SearchViewModel) : Function1<Resource<*>, Unit> {
    override fun invoke(emittedResource: Resource<*>) {
        viewModel.mergedItems.value = SearchViewModel.buildRecentItems(viewModel)
    }
}
