/*
 * Passes only author entries that hold at least one item.
 */
package app.books

import bookmodel.BooksListItem

object NonEmptyContributorFilter : (BooksListItem.AuthorEntry) -> Boolean {
    override fun invoke(entry: BooksListItem.AuthorEntry): Boolean {
        return entry.items.isNotEmpty()
    }
}
