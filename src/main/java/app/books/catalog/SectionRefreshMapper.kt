/*
 * Extends a category section with a freshly loaded page. It keeps the section's category, appends
 * the page's items after the existing ones, and takes nextPage from the page.
 */
package app.books.catalog

import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class SectionRefreshMapper(
    private val section: BooksListItem,
    private val filter: NewspaperFilter
) : (BooksPage) -> BooksListItem.CategoryListItem {
    override fun invoke(page: BooksPage): BooksListItem.CategoryListItem {
        // section must be a CategoryListItem; any other subtype throws ClassCastException here.
        val category = (section as BooksListItem.CategoryListItem).category
        val mergedItems = section.items + page.items
        return BooksListItem.CategoryListItem(category, mergedItems, page.nextPage, filter)
    }
}
