/*
 * Ignores the emitted resource and refreshes one of two view models, chosen by mode.
 */
package publications.hub

import search.SearchViewModel

import androidx.lifecycle.ViewModel
import app.account.Resource
import app.publications.viewmodel.PublicationsViewModel

internal class ReloadObserver(private val viewModel: ViewModel, private val mode: Int) : Function1<Resource<*>, Unit> {
    override fun invoke(resource: Resource<*>) {
        // Mode 0 needs a SearchViewModel; any other mode needs a PublicationsViewModel, and a
        // mismatched type fails the cast.
        when (mode) {
            0 -> (viewModel as SearchViewModel).mergedItems.value = SearchViewModel.buildRecentItems(viewModel as SearchViewModel)
            else -> (viewModel as PublicationsViewModel).loadHome()
        }
    }
}
