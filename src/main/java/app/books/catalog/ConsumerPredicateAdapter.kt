package app.books.catalog

import hw.Function1

class ConsumerPredicateAdapter (private val kind : Int, private val function : Function1<Any?, Any?>) : xu.e_2<Any?>, xu.j_2<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
    /**
     * Throws ClassCastException if the function returns anything but a Boolean.
     */
    override fun test(value: Any?) = function(value) as Boolean
}
