package app.books

import books.Book
import bookmodel.BookAuthor
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class ContributorLoadFunction(
    private val repository: BookDetailsViewModel,
    private val category: Book
) : (BookAuthor) -> Any? {
    override fun invoke(p1: BookAuthor): Any? {
        // Lists all of this author's books, titled with the author's name.
        val filter = createBooksFilter(
            p1.name,
            NewspaperFilter.BookSection(
                NewspaperFilter.BookSection.Type.ALL,
                isoCode = "A01",
                author = p1.id
            )
        )
        // Loads one page of 20 books and maps it to this author's entry. ContributorErrorMapper
        // turns a failed load into an empty entry instead of an error.
        return io.reactivex.internal.operators.single.SingleResumeNext(
            io.reactivex.internal.operators.single.SingleMap(
                BookDetailsViewModel.toBookDetailStream(
                    repository.booksRepository.getPages(
                        null,
                        pageSize = 20,
                        filter = filter
                    ),
                    category
                ),
                MapFunctionAdapter(0, ContributorItemsMapper(p1, filter))
            ),
            ResumeFunctionAdapter(0, ContributorErrorMapper(p1, filter))
        ).toObservable()
    }
}
