/*
 * Builds the next author entry by adding a newly loaded page after the items the owner entry
 * already holds.
 */
package app.books.catalog

import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import kotlin.Function1

class AuthorMapper (private val `$owner`: BooksListItem, private val `$filter`: NewspaperFilter) : Function1<BooksPage, BooksListItem> {
    override fun invoke(page: BooksPage): BooksListItem {
        // The cast throws unless the owner is an AuthorEntry, and the new entry takes the page's
        // nextPage.
        return BooksListItem.AuthorEntry((`$owner` as BooksListItem.AuthorEntry).author, `$owner`.items + page.items, page.nextPage, `$filter`)
    }
}
