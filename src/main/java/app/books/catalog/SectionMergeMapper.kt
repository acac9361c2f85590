/*
 * Builds a new-releases section from a newly loaded page. The section's items come first, then the
 * page's items. The page's title and the stored filter go into the NewReleasesListItem.
 */
package app.books.catalog

import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class SectionMergeMapper(
    private val section: BooksListItem,
    private val filter: NewspaperFilter
) : (BooksPage) -> BooksListItem.NewReleasesListItem {
    override fun invoke(page: BooksPage): BooksListItem.NewReleasesListItem {
        val mergedItems = section.items + page.items
        return BooksListItem.NewReleasesListItem(mergedItems, page.title, filter)
    }
}
