package app.books

import bookmodel.BookCategory
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Maps any failure to an empty [BooksListItem] for the category.
 */
class CategoryErrorMapper(
    private val category: BookCategory,
    private val filter: NewspaperFilter
) : (Throwable) -> io.reactivex.Single<BooksListItem> {

    /**
     * Any failure is replaced by an item for this mapper's category and filter, with no books and
     * no next page.
     */
    override fun invoke(error: Throwable): io.reactivex.Single<BooksListItem> =
        io.reactivex.Single.just(
            BooksListItem.CategoryListItem(
                category = category,
                categoryBooks = emptyList(),
                nextPage = null,
                filter
            )
        )

}
