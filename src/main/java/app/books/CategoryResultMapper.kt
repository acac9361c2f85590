package app.books

import bookmodel.BookCategory
import bookmodel.BooksListItem
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Maps a successful page to Books list item
 */
class CategoryResultMapper(
    private val category: BookCategory,
    private val filter: NewspaperFilter
) : (BooksPage) -> BooksListItem {

    /**
     * The page's token becomes the next page, and the mapper's category and filter are carried into
     * every item it produces.
     */
    override fun invoke(page: BooksPage): BooksListItem =
        BooksListItem.CategoryListItem(
            category = category,
            categoryBooks = page.items,
            nextPage = page.nextPage,
            filter
        )

}
