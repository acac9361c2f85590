package app.books.catalog

import app.books.model.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class SectionMergeMapper(
    private val section: BooksListItem,
    private val filter: NewspaperFilter
) : (BooksPage) -> BooksListItem.SectionListItem {
    override fun invoke(page: BooksPage): BooksListItem.SectionListItem {
        // Already loaded items stay first and the new page's items are appended. The title comes
        // from the new page.
        val mergedItems = section.items + page.items
        return BooksListItem.SectionListItem(mergedItems, page.title, filter)
    }
}
