/*
 * Calls the repository's loadBooks with page, query, filter and a single-element list holding
 * BookCollectionType.newreleases, and returns the Single unchanged.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class NewReleasesCatalogLoader(private val repository: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BooksPage> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<BooksPage>{
        return repository.loadBooks(page, query, filter, listOf(BookCollectionType.newreleases))
    }
}
