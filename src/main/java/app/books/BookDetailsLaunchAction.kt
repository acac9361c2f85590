package app.books

import androidx.lifecycle.viewModelScope
import app.account.Resource
import kotlinx.coroutines.launch

/**
 * Launches a refresh in the view model's scope whenever the combined result carries data.
 */
class BookDetailsLaunchAction(private val viewModel: BooksListViewModel) : (Resource<BooksListViewModel.BooksListItemsWithAggregates>?) -> Unit {

    override fun invoke(result: Resource<BooksListViewModel.BooksListItemsWithAggregates>?) {
        // A null result or null data launches nothing. Each result with data launches its own
        // coroutine in the view model's scope.
        result?.data?.apply {
            viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO, block = BookDetailsRefreshCoroutine(viewModel, this))
        }
    }

}
