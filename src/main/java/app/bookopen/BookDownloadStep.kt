/*
 * Second step of the open-book chain: it creates the library item for the book using the licence
 * from the pair and the forceRefresh flag. It then pairs that item with the same
 * LicenseeWithMessage, so the message survives.
 */
package app.bookopen

import books.Book
import mylibrary.book.MyLibraryBookItem

class BookDownloadStep(
    private val manager: OpenBookHelper,
    private val forceRefresh: Boolean
) : (Pair<Book, OpenBookHelper.LicenseeWithMessage>) ->
io.reactivex.Single<Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage>> {
    override fun invoke(
        pair: Pair<Book, OpenBookHelper.LicenseeWithMessage>
    ): io.reactivex.Single<Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage>> {
        val licensee = pair.second
        return io.reactivex.internal.operators.single.SingleMap(
            manager.createBookItem(pair.first, licensee.license, forceRefresh),
            RecordPairMapper(licensee)
        )
    }
}
