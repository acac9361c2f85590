/*
 * For each author, searches that author's books and emits one author entry. A failed search still
 * emits an entry, an empty one, instead of an error.
 */
package app.books

import books.Book
import bookmodel.BookAuthor
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import bookmodel.BooksListItem

internal class ContributorLoadFunction(
    private val repository: BookDetailsViewModel,
    private val category: Book
) : (BookAuthor) -> io.reactivex.Observable<BooksListItem.AuthorEntry> {
    override fun invoke(contributor: BookAuthor): io.reactivex.Observable<BooksListItem.AuthorEntry> {
        // Titled with the author's name and limited to all books with the author's id. The same
        // filter goes into both the success entry and the fallback entry.
        val filter = createBooksFilter(
            contributor.name,
            NewspaperFilter.BookSection(
                NewspaperFilter.BookSection.Type.ALL,
                isoCode = "A01",
                author = contributor.id
            )
        )
        // The search asks for 20 items, passes through the book-detail stream with the category,
        // maps to an entry, then resumes with the empty entry on error.
        return io.reactivex.internal.operators.single.SingleResumeNext(
            io.reactivex.internal.operators.single.SingleMap(
                BookDetailsViewModel.toBookDetailStream(
                    repository.booksRepository.searchNewspapers(
                        null,
                        20,
                        filter
                    ) as io.reactivex.Single<app.books.model.BooksPage>,
                    category
                ),
                ContributorItemsMapper(contributor, filter)
            ),
            io.reactivex.functions.Function { e: Throwable -> ContributorErrorMapper(contributor, filter)(e) }
        ).toObservable()
    }
}
