/*
 * Recomputes the search loading flag, ignoring its argument. Example: publications loaded but
 * newspapers still loading gives true; suggestions count only while showSuggestions is on.
 */
package publications.hub

import search.SearchViewModel

import app.account.Resource

class LoadingStateUpdater(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.isLoading.postValue(
            viewModel.publicationsResource.value is Resource.LoadingResource ||
                    viewModel.newspapersResource.value is Resource.LoadingResource ||
                    (viewModel.showSuggestions && viewModel.suggestionsResource.value is Resource.LoadingResource)
        )
    }
}
