/*
 * Fallback for a failed author load. Whatever the error, it yields an author entry with no items
 * and no next page, while keeping the author and filter.
 */
package app.books

import bookmodel.BookAuthor
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class ContributorErrorMapper(
    private val contributor: BookAuthor,
    private val filter: NewspaperFilter
) : (Throwable) -> io.reactivex.Single<BooksListItem.AuthorEntry> {

    override fun invoke(loadError: Throwable): io.reactivex.Single<BooksListItem.AuthorEntry> {
        return io.reactivex.Single.just(BooksListItem.AuthorEntry(contributor, listOf(), null, filter))
    }
}
