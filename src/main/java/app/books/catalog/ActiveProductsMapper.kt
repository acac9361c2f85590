package app.books.catalog

import hw.Function1

/**
 * Holds no state, so this single object can be shared by every caller.
 */
object ActiveProductsMapper : Function1<List<Any?>, Any?> {
    override fun invoke(activeBooksProducts: List<Any?>): Any? {
        // The whole list goes to tu.l_2.i; no element is inspected here.
        return tu.l_2.i(activeBooksProducts)
    }
}
