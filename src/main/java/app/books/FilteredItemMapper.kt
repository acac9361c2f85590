/*
 * Wraps a loaded BooksPage as a successful FeaturedListItem resource with flag false, keeping the
 * page's items and next page and attaching the given filter.
 */
package app.books

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.account.Resource
import bookmodel.BooksListItem
import app.books.model.BooksPage

class FilteredItemMapper(
    private val filter: NewspaperFilter
) : (BooksPage) -> Resource.SuccessResource<BooksListItem> {
    override fun invoke(it: BooksPage) =
        Resource.SuccessResource<BooksListItem>(
            BooksListItem.FeaturedListItem(
                items = it.items,
                nextPage = it.nextPage,
                filter = filter
            ),
            false
        )
}
