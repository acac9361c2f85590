/*
 * Wraps a Kotlin function as an Rx Consumer and drops its return value.
 */
package app.books.catalog

import kotlin.Function1

class ConsumerAdapter2 (private val kind : Int, private val function : Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
