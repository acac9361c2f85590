/*
 * First step after resolving a book: it asks the helper to prepare the licence, then pairs the
 * result with the book so later steps receive both.
 */
package app.bookopen

import books.Book

class BookOpenFlowFactory(
    private val manager: OpenBookHelper,
    private val forceRefresh: Boolean
) : (Book) -> io.reactivex.Single<Pair<Book, OpenBookHelper.LicenseeWithMessage>> {
    override fun invoke(
        bookWithContent: Book
    ): io.reactivex.Single<Pair<Book, OpenBookHelper.LicenseeWithMessage>> {
        return io.reactivex.internal.operators.single.SingleMap(
            manager.prepareLicense(bookWithContent, forceRefresh),
            BookPairMapper(bookWithContent)
        )
    }
}
