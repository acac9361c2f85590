/*
 * Adapts the repository's loadBooks to a page, query and filter function. It passes an empty
 * collection-type list where sibling loaders pass one BookCollectionType.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class DefaultCatalogLoader(private val repository: DefaultBooksRepository)
    : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BooksPage> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<BooksPage> {
        return repository.loadBooks(page, query, filter, emptyList())
    }
}
