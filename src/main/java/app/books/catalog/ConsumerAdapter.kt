/*
 * Lets a Kotlin function act as an Rx Consumer and drops its result.
 */
package app.books.catalog

import kotlin.Function1

class ConsumerAdapter (private val function : Function1<Any?, Any?>, private val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    constructor(function: Function1<*, *>) : this(function as (Any?) -> Any?, 0)

    override fun accept(value: Any?) {
        function(value)
    }
}
