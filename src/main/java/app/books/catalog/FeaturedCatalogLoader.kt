/*
 * Calls the repository's loadBooks with the given page, query and filter plus a one-element list
 * holding BookCollectionType.featured, and returns that Single unchanged.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FeaturedCatalogLoader(private val repository: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BooksPage> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<BooksPage> {
        return repository.loadBooks(page, query, filter, listOf(BookCollectionType.featured))
    }
}
