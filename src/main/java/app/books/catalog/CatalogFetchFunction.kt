package app.books.catalog

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CatalogFetchFunction(
    private val repository: DefaultBooksRepository
) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<app.books.model.BooksPage> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<app.books.model.BooksPage> {
        // searchNewspapers takes query before page, the reverse of invoke's order.
        return repository.searchNewspapers(query, page, filter)
    }
}
