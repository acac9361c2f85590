/*
 * Maps any error to a Single of Book(null), so the failure becomes a fallback value.
 */
package app.books.catalog

import books.Book
import kotlin.Function1

object EmptySubscriptionMapper : Function1<Throwable, Any?> {
    override fun invoke(error: Throwable): Any? {
        return io.reactivex.Single.just(Book(null))
    }
}
