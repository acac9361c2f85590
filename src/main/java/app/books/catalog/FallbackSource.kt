package app.books.catalog

import books.Book
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Turns the locally stored publications into a list; with none stored the list is empty, and
 * the grouped search fetches them.
 */
internal class FallbackSource(private val owner: DefaultBooksRepository) : (Maybe<List<Book>>) -> Single<List<Book>> {
    override fun invoke(cached: Maybe<List<Book>>): Single<List<Book>> = cached.toSingle(emptyList())
}
