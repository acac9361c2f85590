/*
 * Reruns the list view model's search with the query held in the repository filter.
 */
package publications.hub

import io.reactivex.functions.Action

class RefreshRunnable(private val viewModel: PublicationsListViewModel) : Action {
    override fun run() {
        viewModel.search(viewModel.searchRepository.filter.query)
    }
}
