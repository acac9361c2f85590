/*
 * Maps a list of items to a Single that runs CatalogLoadCallable when subscribed. The list
 * contents play no part in the result.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CatalogLoadMapper(
    private val repository: DefaultBooksRepository,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter
): (List<Any>) -> io.reactivex.Single<BooksPage> {

    override fun invoke(items: List<Any>): io.reactivex.Single<BooksPage> {
        // SingleFromCallable defers the clear until subscription, so building the Single alone
        // leaves local data untouched.
        return io.reactivex.internal.operators.single.SingleFromCallable(CatalogLoadCallable(repository, page, query, filter))
    }
}
