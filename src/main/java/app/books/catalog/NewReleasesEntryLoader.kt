/*
 * Loads one page of catalog books limited to the newreleases collection through
 * DefaultBooksRepository.loadBooks; JustAddedEntryLoader makes the same call with the justadded
 * collection instead.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class NewReleasesEntryLoader(private val repository: DefaultBooksRepository) : (Int, String?, NewspaperFilter) -> io.reactivex.Single<BooksPage> {
    override fun invoke(page: Int, query: String?, filter: NewspaperFilter): io.reactivex.Single<BooksPage>{
        // Same newreleases-only request as NewReleasesCatalogLoader, forwarding page, query and
        // filter unchanged.
        return repository.loadBooks(page, query, filter, listOf(BookCollectionType.newreleases))
    }
}
