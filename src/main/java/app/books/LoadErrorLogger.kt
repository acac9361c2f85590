/*
 * Logs a stream error's message under the BooksListViewModel tag; an error without a message is
 * still logged.
 */
package app.books

import logging.Logger

object LoadErrorLogger : (Throwable) -> Unit {
    override fun invoke(loadError: Throwable) {
        val log = Logger.log
        log.tag("BooksListViewModel")
        log.error(loadError.message ?: "")
    }
}
