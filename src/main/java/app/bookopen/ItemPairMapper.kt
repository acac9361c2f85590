package app.bookopen

import mylibrary.book.MyLibraryBook

/**
 * Last step: turns the book/licensee pair into OpenBookDetails.
 */
object ItemPairMapper : (Pair<MyLibraryBook, OpenBookHelper.LicenseeWithMessage>) ->
OpenBookHelper.OpenBookDetails {
    override fun invoke(
        pair: Pair<MyLibraryBook, OpenBookHelper.LicenseeWithMessage>
    ): OpenBookHelper.OpenBookDetails = OpenBookHelper.OpenBookDetails(pair.first, pair.second)
}
