package app.books.catalog

import books.Book
import io.reactivex.Single

/**
 * A failed licence lookup counts as no licensed books, so the search still runs.
 */
object GetBookMap : (Throwable) -> Single<List<Book>> {
    override fun invoke(error: Throwable): Single<List<Book>> = Single.just(emptyList())
}
