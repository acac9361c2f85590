/*
 * Logs a book search failure and replaces the current results with an error resource. The resource
 * carries the server error message and keeps the books already loaded.
 */
package publications.hub

import search.SearchViewModel

import app.account.Resource.ErrorResource
import app.account.Resource
import books.Book
import com.evsanor.bp.android.R
import timber.log.Timber

internal class LoadErrorHandler(private val viewModel: SearchViewModel) :
    Function1<Throwable, Unit> {
        override fun invoke(loadError: Throwable) {
            Timber.d(loadError)

            // If the results hold no value, they stay null instead of becoming an error.
            val resource: Resource<List<Book>>? =
                viewModel.booksSearchResults.value?.let {
                    ErrorResource(
                        viewModel.resourcesManager.getString(R.string.error_contacting_server),
                        true,
                        viewModel.booksSearchResults.value?.data,
                    )
                }
            viewModel.booksSearchResults.value = resource
        }
    }
