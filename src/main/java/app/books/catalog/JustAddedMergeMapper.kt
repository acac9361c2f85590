/*
 * Builds a just-added section from a newly loaded page. Existing section items come first,
 * followed by the page's items. The page's title and the stored filter complete the
 * JustAddedListItem.
 */
package app.books.catalog

import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class JustAddedMergeMapper(
    private val section: BooksListItem,
    private val filter: NewspaperFilter
) : (BooksPage) -> BooksListItem.JustAddedListItem {
    override fun invoke(page: BooksPage): BooksListItem.JustAddedListItem {
        val mergedItems = section.items + page.items
        return BooksListItem.JustAddedListItem(mergedItems, page.title, filter)
    }
}
