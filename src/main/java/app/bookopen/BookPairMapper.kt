/*
 * Pairs the captured book with the incoming licence result, book first.
 */
package app.bookopen

import books.Book

class BookPairMapper(
    private val book: Book
) : (OpenBookHelper.LicenseeWithMessage) -> Pair<Book, OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(
        licensee: OpenBookHelper.LicenseeWithMessage
    ): Pair<Book, OpenBookHelper.LicenseeWithMessage> = Pair(book, licensee)
}
