/*
 * Turns one collection of a book into series sections. A search narrowed to the collection's id
 * asks the books repository for 20 books, and each section the mapper builds from that page is
 * emitted on its own.
 */
package app.books

import books.Book
import bookmodel.BookSeries
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

/**
 * Loads the books of one of the book's collections as a series section, titled with the
 * collection's name. A failed load gives no section.
 */
internal class CollectionBooksLoader(
    private val repository: BookDetailsViewModel,
    private val book: Book
) : (Book.Collection) -> io.reactivex.Observable<BooksListItem.SeriesListItem> {
    override fun invoke(bookCollection: Book.Collection): io.reactivex.Observable<BooksListItem.SeriesListItem> {
        // The filter is titled with the collection's name, covers all book types and is narrowed
        // to the collection's id as its series; the mapper below is given this same filter.
        val filter = createBooksFilter(
            bookCollection.name,
            NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.ALL, series = bookCollection.id)
        )
        val mapper = ContributorGroupMapper(BookSeries(bookCollection.id, bookCollection.name, null), filter)
        // flatMapIterable splits the mapped list, so each series section reaches subscribers as a
        // separate item.
        return io.reactivex.internal.operators.single.SingleMap(
            BookDetailsViewModel.toBookDetailStream(
                repository.booksRepository.searchNewspapers(null, 20, filter) as io.reactivex.Single<app.books.model.BooksPage>,
                book
            )
        ) { page -> mapper.invoke(page) }
            .toObservable()
            .flatMapIterable { it }
            .onErrorResumeNext(io.reactivex.Observable.empty())
    }
}
