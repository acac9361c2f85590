package app.bookopen

import app.book.Book

/**
 * Prepares the license for the given book and pairs the result with that same book.
 */
class BookOpenFlowFactory(
    private val manager: OpenBookHelper,
    private val forceRefresh: Boolean
) : (Book) -> tu.r_2<Pair<Book, OpenBookHelper.LicenseeWithMessage>> {
    override fun invoke(
        bookWithContent: Book
    ): tu.r_2<Pair<Book, OpenBookHelper.LicenseeWithMessage>> {
        return hv.r_2(
            manager.prepareLicense(bookWithContent, forceRefresh),
            BookPairMapper(bookWithContent)
        )
    }
}
