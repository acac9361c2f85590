package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CatalogLoadMapper(
    private val repository: DefaultBooksRepository,
    private val page: Int,
    private val query: String?,
    private val filter: NewspaperFilter
): (List<Any>) -> hv.p_2<BooksPage> {

    override fun invoke(items: List<Any>): hv.p_2<BooksPage> {
        // Each call wraps a new CatalogLoadCallable built from the constructor's page, query and
        // filter, whatever items holds.
        return hv.p_2(CatalogLoadCallable(repository, page, query, filter))
    }
}
