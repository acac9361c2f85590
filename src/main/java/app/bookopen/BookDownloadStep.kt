package app.bookopen

import app.book.Book
import mylibrary.book.MyLibraryBook

class BookDownloadStep(
    private val manager: OpenBookHelper,
    private val forceRefresh: Boolean
) : (Pair<Book, OpenBookHelper.LicenseeWithMessage>) ->
tu.r_2<Pair<MyLibraryBook, OpenBookHelper.LicenseeWithMessage>> {
    override fun invoke(
        pair: Pair<Book, OpenBookHelper.LicenseeWithMessage>
    ): tu.r_2<Pair<MyLibraryBook, OpenBookHelper.LicenseeWithMessage>> {
        val licensee = pair.second
        // The library item is built from the book and the license content. The licensee is carried
        // along for ItemPairMapper.
        return hv.r_2(
            manager.createBookItem(pair.first, licensee.content, forceRefresh),
            RecordPairMapper(licensee)
        )
    }
}
