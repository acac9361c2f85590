/*
 * Logs a catalog-wide failure under the BooksListViewModel tag, then sets the view model's
 * resourceLiveData to an ErrorResource with the global error text and flag true.
 */
package app.books

import app.account.Resource
import app.di3.AppContext
import com.evsanor.bp.android.R
import logging.Logger

class BooksGlobalErrorHandler(
    private val viewModel: BooksListViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.tag("BooksListViewModel")
        Logger.error(e.message.orEmpty())

        viewModel.resourceLiveData.value =
            Resource.ErrorResource<BooksListViewModel.BooksListItemsWithAggregates>(
                AppContext.instance().context.getString(R.string.books_catalog_global_error_message),
                true
            )
    }
}
