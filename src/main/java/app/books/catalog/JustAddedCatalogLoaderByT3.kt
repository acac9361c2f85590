package app.books.catalog

import app.books.model.BooksPage
import app.books.model.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class JustAddedCatalogLoaderByT3(private val repository: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> tu.r_2<BooksPage> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): tu.r_2<BooksPage> {
        // Same justadded-only request as JustAddedCatalogLoader, forwarding page, query and filter
        // unchanged.
        return repository.loadSection(page, query, filter, listOf(CatalogSection.justadded))
    }
}
