/*
 * Records a failed recent-searches load as an error on the view model, using the exception's
 * message or empty text. Unlike ListLoadSuccess, it notifies no callback.
 */
package app.search2

import app.account.Resource

class ListLoadFailure(
    val viewModel: PublicationsSearchViewModel
) : Function1<Throwable, Unit> {
    override operator fun invoke(error: Throwable) {
        viewModel.recentSearchesState =
            Resource.error(
                viewModel.recentSearchesState,
                error.message ?: "", false
            )
    }
}
