/*
 * Wraps a loaded page as a successful resource. The resource holds a just-added item built from
 * the page's items and title, plus the given filter.
 */
package app.books

import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.account.Resource

class FilteredItemsMapper(private val filter: NewspaperFilter) : (BooksPage) -> Resource<BooksListItem> {
    override fun invoke(loadedPage: BooksPage): Resource<BooksListItem> {
        return Resource.SuccessResource(
            BooksListItem.JustAddedListItem(loadedPage.items, loadedPage.title, filter),
            false
        )
    }
}
