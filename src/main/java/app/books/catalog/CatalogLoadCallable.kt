/*
 * On call, clears the repository's local book data and then returns a BooksPage built from three
 * nulls.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.concurrent.Callable

class CatalogLoadCallable(
    private val repository: DefaultBooksRepository,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter
) : Callable<BooksPage> {

    override fun call(): BooksPage {
        // The clear runs on whichever thread invokes call(), before the page is built.
        repository.booksLocalDataSource.clear()
        return BooksPage(null, null, null)
    }
}
