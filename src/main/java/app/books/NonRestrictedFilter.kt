/*
 * Predicate over BookDownloadComplete events that passes only those whose library item is not
 * restricted.
 */
package app.books

import app.events2.BookDownloadComplete

internal object NonRestrictedFilter : Function1<BookDownloadComplete, Boolean> {
    override fun invoke(event: BookDownloadComplete): Boolean {
        return !event.myLibraryItem.isRestricted
    }
}
