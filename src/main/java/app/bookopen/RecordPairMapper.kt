/*
 * Pairs a created library item with the licence it was created under, item first.
 */
package app.bookopen

import mylibrary.book.MyLibraryBookItem

class RecordPairMapper(
    private val licensee: OpenBookHelper.LicenseeWithMessage
) : (MyLibraryBookItem) -> Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(
        item: MyLibraryBookItem
    ): Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage> =
        Pair(item, licensee)
}
