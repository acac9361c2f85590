package app.books.catalog

import hw.Function1

// Adapts a function to the Rx consumer and mapper interfaces; kind picks the result type of apply.
class ConsumerListAdapter(private val kind: Int,
                          private val function: Function1<Any?, Any?>) : xu.i_2<Any?, Any?>, xu.e_2<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }

    /**
     * Kind 0 casts the result to tu.v_2 and any other kind to List; a mismatch throws
     * ClassCastException.
     */
    override fun apply(value: Any?) = when (kind) {
        0 -> function(value) as tu.v_2<*>
        else -> function(value) as List<*>
    }
}
