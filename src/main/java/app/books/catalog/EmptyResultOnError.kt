/*
 * Replaces any error with a Single emitting an empty page list, and discards the throwable.
 */
package app.books.catalog

import app.books.model.BooksPage

object EmptyResultOnError : (Throwable) -> io.reactivex.Single<List<BooksPage>> {
    override fun invoke(throwable: Throwable): io.reactivex.Single<List<BooksPage>> {
        return io.reactivex.Single.just(emptyList<BooksPage>())
    }
}
