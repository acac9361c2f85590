package app.books.catalog

import app.books.model.BookContentAvailability
import app.books.model.BookPurchaseProduct

object ProductListMapper : (List<BookPurchaseProduct>) -> tu.r_2<BookContentAvailability> {
    override fun invoke(products: List<BookPurchaseProduct>): tu.r_2<BookContentAvailability> {
        // The first product with price 0 wins. If none is free, a non-empty list gives Unavailable
        // and an empty list gives NoProducts.
        val availability = products.firstOrNull { it.price == 0f }
            ?.let { BookContentAvailability.Available(it) }
            ?: if (products.isNotEmpty()) BookContentAvailability.Unavailable else BookContentAvailability.NoProducts
        return tu.r_2.k(availability)
    }
}
