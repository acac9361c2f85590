/*
 * Builds an Observable for one book category that loads matching books as a book-detail result. It
 * makes an all-books filter from the category's name and id and searches the view model's
 * repository with it. The page goes through BookDetailsViewModel.toBookDetailStream for the given
 * book and is mapped by CategoryResultMapper. Any error is replaced by CategoryErrorMapper's
 * result.
 */
package app.books

import books.Book
import bookmodel.BookCategory
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleResumeNext

internal class CategoryBooksLoader(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : (BookCategory) -> Any {
    override fun invoke(
        category: BookCategory
    ): Any {
        // The same filter object is used for the search and is handed to both mappers.
        val filter = createBooksFilter(
                category.name, NewspaperFilter.BookSection(
                bookFilterType = NewspaperFilter.BookSection.Type.ALL,
                categoryId = category.id
            ))

        // Maps the page to a result and turns any error into an error result.
        return SingleResumeNext(
            SingleMap(
                BookDetailsViewModel.toBookDetailStream(viewModel.booksRepository
                    .searchNewspapers(null, 20, filter) as io.reactivex.Single<app.books.model.BooksPage>,
                    book),
                CategoryResultMapper(
                    category,
                    filter
                )
            ),
            io.reactivex.functions.Function { e: Throwable -> CategoryErrorMapper(
                category,
                filter
            )(e) }
        ).toObservable()
    }
}
