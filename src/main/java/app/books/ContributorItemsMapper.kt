/*
 * Builds an author entry from a loaded page by pairing the fixed author and filter with the page's
 * items and next-page value.
 */
package app.books

import bookmodel.BookAuthor
import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class ContributorItemsMapper(
    private val contributor: BookAuthor,
    private val filter: NewspaperFilter
) : (BooksPage) -> BooksListItem.AuthorEntry {

    override fun invoke(loadedPage: BooksPage): BooksListItem.AuthorEntry {
        return BooksListItem.AuthorEntry(contributor, loadedPage.items, loadedPage.nextPage, filter)
    }
}
