package app.books

import app.account.Resource
import app.account.isSuccess
import app.books.BooksListViewModel.BooksListItemsWithAggregates
import bookmodel.BooksListItem
import app.di3.AppContext
import com.evsanor.bp.android.R

/**
 * Helper class in order to encapsulate the combination of all the values that can be collected from any remote service.
 *
 * If all services failed, a global error is provided.
 */
object MergeBooksResults: (
    Resource<BooksListItem>,
    Resource<BooksListItem>,
    Resource<BooksListItem>,
    Resource<BooksListItemsWithAggregates>)
        -> Resource<BooksListItemsWithAggregates> {

    /**
     * Output order is fixed: new releases, best rated, recommended, then the category items in
     * their own order.
     */
    override fun invoke(
        newReleases: Resource<BooksListItem>,
        bestRated: Resource<BooksListItem>,
        rcmd: Resource<BooksListItem>,
        categories: Resource<BooksListItemsWithAggregates>
    ): Resource<BooksListItemsWithAggregates> {
        return if (
            !newReleases.isSuccess &&
            !bestRated.isSuccess &&
            !rcmd.isSuccess &&
            !categories.isSuccess
        ) {
            // all failed
            Resource.ErrorResource(
                AppContext.getInstance().context.getString(R.string.books_catalog_global_error_message),
                retryable = true
            )
        } else {
            // at least one success
            Resource.SuccessResource(
                BooksListItemsWithAggregates(
                    list = ArrayList<BooksListItem>().apply {
                        // success and has Books (to avoid rendering of empty sections)
                        (newReleases as? Resource.SuccessResource<BooksListItem>)?.apply {
                            if (data.items.isNotEmpty()) add(data)
                        }
                        (bestRated as? Resource.SuccessResource<BooksListItem>)?.apply {
                            if (data.items.isNotEmpty()) add(data)
                        }
                        (rcmd as? Resource.SuccessResource<BooksListItem>)?.apply {
                            if (data.items.isNotEmpty()) add(data)
                        }
                        (categories as? Resource.SuccessResource<BooksListItemsWithAggregates>)?.apply {
                            // Aggregates come only from categories, and are null whenever
                            // categories carries no data.
                            addAll(data.list)
                        }
                    }.toList(),
                    aggregates = categories.data?.aggregates
                ),
                false
            )
        }
    }

}
