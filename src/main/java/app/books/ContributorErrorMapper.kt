package app.books

import bookmodel.BookAuthor
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class ContributorErrorMapper(
    private val contributor: BookAuthor,
    private val filter: NewspaperFilter
) : (Throwable) -> tu.r_2<BooksListItem.AuthorEntry> {

    override fun invoke(p1: Throwable): tu.r_2<BooksListItem.AuthorEntry> {
        // Any error becomes an entry with no books and no title, so the contributor still appears.
        return tu.r_2.k(BooksListItem.AuthorEntry(contributor, listOf(), null, filter))
    }
}
