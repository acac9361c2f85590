/*
 * Picks the first product priced exactly 0f and returns Available for it. Otherwise a non-empty
 * list gives Unavailable and an empty list gives NoProducts. Prices [2.99, 0] give Available for
 * the second product.
 */
package app.books.catalog

import bookmodel.BookContentAvailability
import bookmodel.BookPurchaseProduct

object ProductListMapper : (List<BookPurchaseProduct>) -> io.reactivex.Single<BookContentAvailability> {
    override fun invoke(products: List<BookPurchaseProduct>): io.reactivex.Single<BookContentAvailability> {
        val availability = products.firstOrNull { it.price == 0f }
            ?.let { BookContentAvailability.Available(it) }
            ?: if (products.isNotEmpty()) BookContentAvailability.Unavailable else BookContentAvailability.NoProducts
        return io.reactivex.Single.just(availability)
    }
}
