/*
 * Success side effect for CachedBookPagesLoader's network search; index and query are taken as
 * arguments but are not kept as properties.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class BookPagedResultHandler(
    private val owner: DefaultBooksRepository,
    index: Int,
    query: String?,
    private val filter: NewspaperFilter
) : (BooksPage) -> Unit {
    override fun invoke(bookPagedResult: BooksPage) {
        // The fetched page is not stored.
    }
}
