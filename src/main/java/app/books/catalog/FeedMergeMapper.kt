/*
 * Builds a featured section from a newly loaded page. The section's existing items come first and
 * the page's items follow. The page's title and the stored filter go into the new
 * FeaturedListItem.
 */
package app.books.catalog

import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FeedMergeMapper(private val section: BooksListItem, private val filter: NewspaperFilter)
    : (BooksPage) -> BooksListItem.FeaturedListItem {
    override fun invoke(page: BooksPage): BooksListItem.FeaturedListItem {
        val mergedItems = section.items + page.items
        return BooksListItem.FeaturedListItem(mergedItems, page.title, filter)
    }
}
