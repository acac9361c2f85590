/*
 * Lets one Kotlin function act as both an Rx Consumer and an Rx Predicate.
 */
package app.books.catalog

import kotlin.Function1

class ConsumerPredicateAdapter (private val kind : Int, private val function : Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Predicate<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
    /**
     * The function must return a Boolean; any other value, including null, throws on the cast.
     */
    override fun test(value: Any?) = function(value) as Boolean
}
