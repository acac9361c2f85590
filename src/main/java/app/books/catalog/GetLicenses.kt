package app.books.catalog

import app.books.BookActiveSubscription

/**
 * Lets only a non-empty licence list through, so no book requests are made without licences.
 */
object GetLicenses : (List<BookActiveSubscription>) -> Boolean {
    override fun invoke(licenses: List<BookActiveSubscription>): Boolean = licenses.isNotEmpty()
}
