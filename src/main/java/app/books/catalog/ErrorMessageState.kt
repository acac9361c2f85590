/*
 * Records an error on the owner's featured resource and passes its previous state along; a null
 * message becomes an empty string.
 */
package app.books.catalog

import app.account.Resource
import kotlin.Function1

class ErrorMessageState (private val `$owner`: DefaultBooksRepository) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        `$owner`.featuredResource = Resource.error(`$owner`.featuredResource, t.message.orEmpty(), false)
    }
}
