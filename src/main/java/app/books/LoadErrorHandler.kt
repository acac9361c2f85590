package app.books

import bookmodel.BooksListItem
import com.evsanor.bp.android.R
import app.account.Resource
import app.di3.AppContext
import logging.Logger

class LoadErrorHandler(private val viewModel: BooksListViewModel) : (Throwable) -> io.reactivex.Single<Resource<BooksListItem>> {
    override fun invoke(loadError: Throwable): io.reactivex.Single<Resource<BooksListItem>> {
        val log = Logger.log
        log.tag("BooksListViewModel")
        // A throwable without a message is logged as an empty string.
        log.error(loadError.message ?: "")

        val resource = Resource.ErrorResource<BooksListItem>(
            AppContext.get().context.getString(R.string.books_catalog_new_releases_error_message),
            false
        )
        // The error is posted to the list's error data (featuredResource) and also returned as the stream's value.
        viewModel.featuredResource.value = resource

        return io.reactivex.Single.just(resource)
    }
}
