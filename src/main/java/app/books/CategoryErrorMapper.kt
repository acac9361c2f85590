package app.books

import app.catalog.BookCategory
import app.catalog.BooksListItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Maps any failure to an empty [BooksListItem] for the category.
 */
class CategoryErrorMapper(
    private val category: BookCategory,
    private val filter: NewspaperFilter
) : (Throwable) -> tu.r_2<BooksListItem> {

    /**
     * Any failure is replaced by an item for this mapper's category and filter, with no books and
     * no title.
     */
    override fun invoke(error: Throwable): tu.r_2<BooksListItem> =
        tu.r_2.k(
            BooksListItem.CategoryListItem(
                category = category,
                categoryBooks = emptyList(),
                categoryTitle = null,
                filter
            )
        )

}
