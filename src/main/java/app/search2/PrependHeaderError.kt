/*
 * Records a failed suggestions load as an error on categoriesState, using the exception's message
 * or empty text, and passes that same state to the callback.
 */
package app.search2

import app.account.Resource
import app.articles2.SearchSuggestion

class PrependHeaderError(
    val viewModel: PublicationsSearchViewModel,
    val callback: (Resource<List<SearchSuggestion>>) -> Unit
) : Function1<Throwable, Unit> {
    override operator fun invoke(error: Throwable) {
        val result: Resource<List<SearchSuggestion>> = Resource.error(
            viewModel.categoriesState, error.message ?: "", false
        )
        viewModel.categoriesState = result

        callback(result)
    }
}
