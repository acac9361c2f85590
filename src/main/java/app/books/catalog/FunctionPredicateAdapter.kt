package app.books.catalog

import hw.Function1

// Adapts a function to the Rx predicate and mapper interfaces; kind picks the result type of apply.
class FunctionPredicateAdapter (private val function : Function1<Any?, Any?>, private val kind: Int) : xu.j_2<Any?>, xu.i_2<Any?, Any?> {
    /**
     * Throws ClassCastException unless the function returns a Boolean.
     */
    override fun test(value: Any?) = function(value) as Boolean
    override fun apply(value: Any?) = 
        when (kind) {
            // Kind 1 expects a tu.o_2 result; any other kind expects tu.e_2.
            1 -> function(value) as tu.o_2<*>
            else -> function(value) as tu.e_2
        }
}
