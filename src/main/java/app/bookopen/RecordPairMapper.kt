package app.bookopen

import mylibrary.book.MyLibraryBook

/**
 * Attaches the same licensee to the library book produced downstream.
 */
class RecordPairMapper(
    private val licensee: OpenBookHelper.LicenseeWithMessage
) : (MyLibraryBook) -> Pair<MyLibraryBook, OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(
        item: MyLibraryBook
    ): Pair<MyLibraryBook, OpenBookHelper.LicenseeWithMessage> =
        Pair(item, licensee)
}
