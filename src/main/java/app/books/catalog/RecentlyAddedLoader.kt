/*
 * Tops up a recently-added books page. If the page has fewer than minCount items, with null items
 * counted as zero, it loads minCount new releases with the all-filter and runs them through
 * RecentlyReleasedFilter. Otherwise it emits the page unchanged.
 */
package app.books.catalog

import app.books.catalog.BookCollectionType as BooksCategory
import app.books.model.BooksPage

import com.evsanor.pressreader.android.core.catalog.createAllFilter

class RecentlyAddedLoader(
    private val minCount: Int,
    private val repository: DefaultBooksRepository,
) : Function1<BooksPage, io.reactivex.Single<BooksPage>> {

    override fun invoke(recentlyAdded: BooksPage): io.reactivex.Single<BooksPage> {
        val recentlyAddedItems = recentlyAdded.items
        // For example, with minCount 6 a page of 4 items is replaced by freshly loaded new
        // releases, while a page of 6 or more is kept.
        return if (recentlyAddedItems.orEmpty().size < minCount) {
            val filter = createAllFilter()
            val identifierList = listOf(BooksCategory.newreleases)
            val all = repository.loadBooks(minCount, null, filter, identifierList)
            all.flatMap { RecentlyReleasedFilter(minCount)(it) }
        } else {
            io.reactivex.Single.just(recentlyAdded)
        }
    }
}
