package app.books.catalog

import kotlin.Function1

// Adapts a function to the Rx consumer and mapper interfaces; kind picks the result type of apply.
class ConsumerListAdapter(private val kind: Int,
                          private val function: Function1<Any?, Any?>) : io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }

    /**
     * Kind 0 casts the result to io.reactivex.SingleSource and any other kind to List; a mismatch throws
     * ClassCastException.
     */
    override fun apply(value: Any?) = when (kind) {
        0 -> function(value) as io.reactivex.SingleSource<*>
        else -> function(value) as List<*>
    }
}
