/*
 * Stores the suggestions as the success state, always with SearchSuggestion.ErrorItem placed
 * first, then notifies the callback with the stored state.
 */
package app.search2

import app.account.Resource
import app.articles2.SearchSuggestion

class PrependHeaderSuccess(
    val viewModel: PublicationsSearchViewModel,
    val callback: (Resource<List<SearchSuggestion>>) -> Unit
) : Function1<List<SearchSuggestion>, Unit> {
    override operator fun invoke(suggestions: List<SearchSuggestion>) {
        val list: MutableList<SearchSuggestion> = ArrayList<SearchSuggestion>()
        list.add(0, SearchSuggestion.ErrorItem)
        // For example, [x, y] becomes [ErrorItem, x, y], and an empty list becomes [ErrorItem].
        list.addAll(1, suggestions)
        viewModel.categoriesState =
            Resource.success(
                viewModel.categoriesState,
                list
            )
        callback(viewModel.categoriesState)
    }
}
