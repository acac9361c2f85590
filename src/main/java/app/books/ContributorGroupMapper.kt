/*
 * Turns a loaded page into a one-element list holding a series item. That item carries the page's
 * items, its next-page value and the given filter.
 */
package app.books

import bookmodel.BookSeries
import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class ContributorGroupMapper(
    private val group: BookSeries,
    private val filter: NewspaperFilter
) : (BooksPage) -> List<BooksListItem.SeriesListItem> {

    override fun invoke(loadedPage: BooksPage): List<BooksListItem.SeriesListItem> {
        return listOf(BooksListItem.SeriesListItem(group, loadedPage.items, loadedPage.nextPage, filter))
    }
}
