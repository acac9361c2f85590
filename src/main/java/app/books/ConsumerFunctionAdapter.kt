/*
 * Adapts one untyped Kotlin function to both the RxJava Function and Consumer interfaces. kind
 * decides which type apply casts the function's result to.
 */
package app.books

import bookmodel.BooksListItem
import paging.PageLoader

class ConsumerFunctionAdapter(private val kind: Int, private val function: (Any?) -> Any?) :
    io.reactivex.functions.Function<Any, Any>, io.reactivex.functions.Consumer<Any?> {

    /**
     * Both branches make the same call, so kind has no effect here, and the function's result is
     * discarded.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            3 -> function(p0)
            else -> function(p0)
        }
    }

    override fun apply(p0: Any): Any {
        // kind selects the cast: 0 FilteredItem, 1 io.reactivex.SingleSource, anything else PageLoader.Result. A
        // mismatch throws ClassCastException.
        when (kind) {
            // For kind 0, the result must in fact be a BooksListItem.FeaturedListItem.
            0 -> return function(p0) as BooksListItem.FeaturedListItem
            1 -> return function(p0) as io.reactivex.SingleSource<*>
            else -> return function(p0) as PageLoader.Result
        }
    }
}
