/*
 * Passes a page through only when it holds fewer than minCount items, otherwise emits a page of
 * three nulls; with minCount 5, four items pass and five do not.
 */
package app.books.catalog

import app.books.model.BooksPage
import io.reactivex.Single

class RecentlyReleasedFilter(private val minCount: Int) : (BooksPage) -> Single<BooksPage> {
    override fun invoke(recentlyReleased: BooksPage): Single<BooksPage> {
        return if ((recentlyReleased.items.size ?: 0) < minCount) {
            Single.just(recentlyReleased)
        } else {
            Single.just(BooksPage(null, null, null))
        }
    }
}
