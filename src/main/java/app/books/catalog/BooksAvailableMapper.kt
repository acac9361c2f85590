/*
 * Turns a books-availability flag into a single books page. When the flag is true it searches the
 * repository with page size 20 and the injected filter; otherwise it emits an all-null page.
 */
package app.books.catalog

import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class BooksAvailableMapper(
    private val repository: DefaultBooksRepository,
    private val filter: NewspaperFilter,
) : Function1<Boolean, io.reactivex.Single<BooksPage>> {
    private val pageSize = 20
    override fun invoke(isBooksAvailable: Boolean): io.reactivex.Single<BooksPage> {
        return if (isBooksAvailable) {
            repository.searchNewspapers(null, pageSize, filter)
        } else {
            io.reactivex.Single.just(BooksPage(null, null, null))
        }
    }
}
