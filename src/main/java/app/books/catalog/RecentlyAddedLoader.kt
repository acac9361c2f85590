package app.books.catalog

import app.books.categories.BooksCategory
import app.books.model.BooksPage
import app.functions.KindedFunction
import com.evsanor.pressreader.android.core.catalog.createAllFilter

/**
 * Falls back to loading new releases when the given page has fewer than minCount items.
 */
class RecentlyAddedLoader(
    private val minCount: Int,
    private val repository: DefaultBooksRepository,
) : Function1<BooksPage, io.reactivex.Single<*>> {

    override fun invoke(recentlyAdded: BooksPage): io.reactivex.Single<*> {
        val recentlyAddedItems = recentlyAdded.items
        // A null item list counts as zero items, so it also takes the fallback load.
        return if (recentlyAddedItems.orEmpty().size < minCount) {
            val filter = createAllFilter()
            val identifierList = listOf(BooksCategory.newreleases)
            val all = repository.loadCategoryBooks(minCount, null, filter, identifierList)
            io.reactivex.internal.operators.single.SingleFlatMap(all, KindedFunction(1, RecentlyReleasedFilter(minCount)))
        } else {
            // There are enough items, so the given page is passed on unchanged.
            io.reactivex.Single.just(recentlyAdded)
        }
    }
}
