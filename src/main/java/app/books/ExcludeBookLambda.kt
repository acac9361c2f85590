/*
 * Removes the given book from a page of results, matched by cid, when the page has exactly one
 * item.
 */
package app.books

import books.Book
import app.books.model.BooksPage

class ExcludeBookLambda(private val book: Book) : Function1<BooksPage, BooksPage> {
    override fun invoke(result: BooksPage): BooksPage {
        var result = result
        // Only one-item pages are filtered. If that item has the book's cid the page becomes
        // empty; pages of any other size come back unchanged.
        if (result.items.size == 1) {
            val list =
                result.items.filter { it.getCid() != book.getCid() }.toMutableList()
            result = BooksPage.copyWithItems(result, list)
        }
        return result
    }
}
