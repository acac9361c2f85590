/*
 * Whatever Boolean it receives, emits a Single holding an empty book list.
 */
package app.books.catalog

import books.Book
import io.reactivex.Single

internal class EmptyBooksOnToggle(private val owner: DefaultBooksRepository) : (Boolean) -> Single<List<Book>> {
    override fun invoke(it: Boolean): Single<List<Book>> {
        return Single.just(emptyList())
    }
}
