/*
 * Turns the helper's decision about a book into OpenBookDetails. An offline book already has its
 * item and licence, so it is wrapped at once with a null message. An available book goes through
 * the resolve, licence, sample-removal, item-creation and pairing steps in order. forceRefresh is
 * passed to every step.
 */
package app.bookopen

import books.Book

class OpenBookDispatcher(
    private val manager: OpenBookHelper,
    private val book: Book,
    private val forceRefresh: Boolean = false
) : (OpenBookHelper.OpenBookResult) ->
    io.reactivex.Single<OpenBookHelper.OpenBookDetails> {
    override fun invoke(
        openBookDependingOnService: OpenBookHelper.OpenBookResult
    ): io.reactivex.Single<OpenBookHelper.OpenBookDetails> {
        return when (openBookDependingOnService) {
            is OpenBookHelper.OpenBookResult.OfflineBook ->
                io.reactivex.Single.just(
                    OpenBookHelper.OpenBookDetails(
                        openBookDependingOnService.myLibraryBookItem,
                        OpenBookHelper.LicenseeWithMessage(openBookDependingOnService.license, null)
                    )
                )
            is OpenBookHelper.OpenBookResult.AvailableBook -> {
                // resolve the book, license it, optionally drop the sample, create the library item
                val resolved = manager.resolveBook(book)
                val licensed = resolved.flatMap { BookOpenFlowFactory(manager, forceRefresh)(it) }
                // BookSaveStep takes forceRefresh as its skipSave flag, so the sample is removed
                // only when forceRefresh is false.
                val saved = licensed.doOnSuccess { BookSaveStep(manager, forceRefresh)(it) }
                val downloaded = saved.flatMap { BookDownloadStep(manager, forceRefresh)(it) }
                downloaded.map { ItemPairMapper(it) }
            }
        }
    }
}
