package app.books.catalog

import kotlin.Function1

/**
 * Holds no state, so this single object can be shared by every caller.
 */
object ActiveProductsMapper : Function1<List<Any?>, Any?> {
    override fun invoke(activeBooksProducts: List<Any?>): Any? {
        // The whole list goes to io.reactivex.Observable.i; no element is inspected here.
        return io.reactivex.Observable.fromIterable(activeBooksProducts)
    }
}
