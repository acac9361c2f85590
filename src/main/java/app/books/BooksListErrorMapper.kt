/*
 * Error fallback for the categories request. It logs the failure and posts a localized error
 * resource to the view model's featuredResource. It then returns a replacement value, so the
 * stream it is attached to still emits instead of failing.
 */
package app.books

import bookmodel.BooksListItem
import com.evsanor.bp.android.R
import app.account.Resource
import app.di3.AppContext

class BooksListErrorMapper(private val viewModel: BooksListViewModel) :
    Function1<Throwable, io.reactivex.Single<Resource<BooksListViewModel.BooksListItemsWithAggregates>>>,
    io.reactivex.functions.Function<Throwable, io.reactivex.Single<Resource<BooksListViewModel.BooksListItemsWithAggregates>>> {
    override fun apply(e: Throwable) = invoke(e)

    override fun invoke(e: Throwable): io.reactivex.Single<Resource<BooksListViewModel.BooksListItemsWithAggregates>> {
        val log = timber.log.Timber.Forest
        // Timber's tag applies only to the next log call, the one just below.
        log.tag("BooksListViewModel")
        log.e(e.message ?: "")

        val context = AppContext.getInstance().context
        val errorMessage = context.getString(R.string.books_catalog_category_error_message)
        val resource = Resource.ErrorResource<BooksListItem>(errorMessage, false)

        // postValue can be called from the background thread the chain runs on; observers receive
        // the value later on the main thread.
        viewModel.featuredResource.postValue(resource)

        // The returned error carries an empty message; the user-visible text goes only through
        // featuredResource.
        return io.reactivex.Single.just<Resource<BooksListViewModel.BooksListItemsWithAggregates>>(Resource.ErrorResource("", false))
    }
}
