/*
 * Saves a loaded featured books page as the repository's featuredResource, built from the previous
 * resource with Resource.withData, then passes the new resource to the refresh callback. A null
 * page throws NullPointerException.
 */
package app.books.catalog

import app.account.Resource
import app.books.model.BooksPage
import publications.hub.RefreshOnUpdateLambda

class StateUpdater(
    private val repository: DefaultBooksRepository,
    private val consumer: RefreshOnUpdateLambda,
) : Function1<BooksPage?, Unit> {
    override fun invoke(booksPage: BooksPage?) {
        val oldResource = repository.featuredResource
        val newResource = Resource.withData(oldResource, booksPage!!)
        repository.featuredResource = newResource
        consumer(newResource)
    }
}
