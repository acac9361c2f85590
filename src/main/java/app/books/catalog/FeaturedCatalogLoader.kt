package app.books.catalog

import app.books.model.BooksPage
import app.books.model.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FeaturedCatalogLoader(private val repository: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> tu.r_2<BooksPage> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): tu.r_2<BooksPage> {
        // Restricts the request to the featured section; page, query and filter pass through
        // unchanged.
        return repository.loadSection(page, query, filter, listOf(CatalogSection.featured))
    }
}
