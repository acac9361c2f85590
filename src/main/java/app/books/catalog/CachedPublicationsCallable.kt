/*
 * Reads the owner's local publications only when call() runs, returning that Maybe unchanged.
 */
package app.books.catalog

import books.Book
import io.reactivex.Maybe
import java.util.concurrent.Callable

internal class CachedPublicationsCallable(private val owner: DefaultBooksRepository) : Callable<Maybe<List<Book>>> {
    override fun call(): Maybe<List<Book>> {
        return owner.booksLocalDataSource.publications
    }
}
