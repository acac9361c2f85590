package app.books.catalog

import app.books.Book
import hw.Function1

object EmptySubscriptionMapper : Function1<Throwable, Any?> {
    override fun invoke(error: Throwable): Any? {
        // The error itself is ignored; the result always wraps Book(null).
        return tu.r_2.k(Book(null))
    }
}
