/*
 * Forwards page, query and filter to the repository's loadBooks together with a list containing
 * only BookCollectionType.featured, and hands back the resulting Single.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FeaturedCatalogLoaderByFilter(private val repository: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BooksPage> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<BooksPage> {
        return repository.loadBooks(page, query, filter, listOf(BookCollectionType.featured))
    }
}
