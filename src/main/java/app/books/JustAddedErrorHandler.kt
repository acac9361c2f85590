/*
 * Recovers from a failed just-added load. It logs the message, stores an ErrorResource with the
 * just-added error text and flag false in the view model's featuredResource, and emits that same
 * resource so the stream continues instead of failing.
 */
package app.books

import app.account.Resource
import app.di3.AppContext
import bookmodel.BooksListItem
import com.evsanor.bp.android.R
import logging.Logger
import io.reactivex.Single

class JustAddedErrorHandler(
    private val viewModel: BooksListViewModel
) : (Throwable) -> Single<Resource<BooksListItem>> {
    override fun invoke(it: Throwable): Single<Resource<BooksListItem>> {
        Logger.tag("BooksListViewModel")
        Logger.error(it.message.orEmpty())

        val errorResource = Resource.ErrorResource<BooksListItem>(
            AppContext.instance().context.getString(R.string.books_catalog_just_added_error_message),
            false
        )

        viewModel.featuredResource.value = errorResource
        return Single.just(errorResource)
    }
}
