/*
 * Last step of the open-book chain: it turns the item and licence pair into the OpenBookDetails
 * the caller receives.
 */
package app.bookopen

import mylibrary.book.MyLibraryBookItem

object ItemPairMapper : (Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage>) ->
OpenBookHelper.OpenBookDetails {
    override fun invoke(
        pair: Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage>
    ): OpenBookHelper.OpenBookDetails = OpenBookHelper.OpenBookDetails(pair.first, pair.second)
}
