package app.books

import app.account.Resource
import app.di3.AppContext
import bookmodel.BooksListItem
import com.evsanor.bp.android.R
import logging.Logger
import tu.r_2

class FeaturedErrorHandler(
    private val viewModel: BooksListViewModel
) : (Throwable) -> r_2<Resource<BooksListItem>> {
    /**
     * Publishes the featured error and also returns it wrapped, so the caller receives an error
     * resource instead of the throwable.
     */
    override fun invoke(it: Throwable): r_2<Resource<BooksListItem>> {
        Logger.tag("BooksListViewModel")
        Logger.error(it.message.orEmpty())

        val errorResource = Resource.ErrorResource<BooksListItem>(
            AppContext.instance().context.getString(R.string.books_catalog_featured_error_message),
            false
        )

        viewModel.featuredLiveData.value = errorResource
        return r_2.k(errorResource)
    }
}
