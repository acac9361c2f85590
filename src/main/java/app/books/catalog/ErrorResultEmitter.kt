/*
 * Turns a failure into a connection-error Resource using the cache's Context. It pushes that
 * Resource into the BehaviorSubject, which replays it as the latest value to later subscribers.
 */
package app.books.catalog

import app.account.Resource
import app.books.model.BooksPage as CatalogItem
import app.ui2.toConnectionError

class ErrorResultEmitter(
    private val subject: io.reactivex.subjects.BehaviorSubject<Resource<CatalogItem>>,
    private val userCache: UserSubjectCache
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val error = throwable.toConnectionError<CatalogItem>(userCache.context)
        subject.onNext(error)
    }
}
