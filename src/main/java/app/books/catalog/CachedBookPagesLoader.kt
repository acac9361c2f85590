/*
 * Returns a cached page when it has items and otherwise runs the given search for the same page,
 * query and filter, attaching BookPagedResultHandler as its success side effect.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single

internal class CachedBookPagesLoader(
    private val search: (Int, String?, NewspaperFilter) -> Single<BooksPage>,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter,
    private val owner: DefaultBooksRepository
) : (BooksPage) -> Single<BooksPage> {
    override fun invoke(cachedBookPagedResult: BooksPage): Single<BooksPage> =
        if (cachedBookPagedResult.items.isNotEmpty()) {
            Single.just(cachedBookPagedResult)
        } else {
            search(page, query, filter).doOnSuccess(BookPagedResultHandler(owner, page, query, filter))
        }
}
