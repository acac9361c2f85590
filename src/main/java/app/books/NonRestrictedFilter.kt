package app.books

import app.events2.BookDownloadCompleteEvent

internal object NonRestrictedFilter : Function1<BookDownloadCompleteEvent, Boolean> {
    /**
     * Passes only download events whose library item is not restricted.
     */
    override fun invoke(event: BookDownloadCompleteEvent): Boolean {
        return !event.libraryItem.isRestricted
    }
}
