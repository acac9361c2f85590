/*
 * Calls target as a one-argument function for each item; a non-function target throws at accept.
 */
package app.books.catalog

import io.reactivex.functions.Consumer

internal class ConsumerWrapper(private val target: Any?) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        (target as (Any?) -> Any?)(p0)
    }
}
