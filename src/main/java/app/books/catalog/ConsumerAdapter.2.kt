package app.books.catalog

import io.reactivex.functions.Consumer

/**
 * Forwards each item to the wrapped one-argument lambda and drops its result.
 */
internal class ConsumerAdapter(private val function: Function1<*, *>) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        (function as (Any?) -> Any?)(p0)
    }
}
