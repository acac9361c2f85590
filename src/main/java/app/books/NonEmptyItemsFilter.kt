/*
 * Passes only loaded pages that contain at least one item.
 */
package app.books

import app.books.model.BooksPage

object NonEmptyItemsFilter : (BooksPage) -> Boolean {
    override fun invoke(page: BooksPage): Boolean {
        return page.items.isNotEmpty()
    }
}
