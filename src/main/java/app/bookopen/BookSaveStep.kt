/*
 * Removes the book's sample from the helper unless skipSave is true; the licence half of the pair
 * is ignored.
 */
package app.bookopen

import books.Book

class BookSaveStep(
    private val manager: OpenBookHelper,
    private val skipSave: Boolean
) : (Pair<Book, OpenBookHelper.LicenseeWithMessage>) -> Unit {
    override fun invoke(
        pair: Pair<Book, OpenBookHelper.LicenseeWithMessage>
    ) {
        val book = pair.first
        if (!skipSave) {
            manager.removeSample(book)
        }
    }
}
