package app.books.catalog

import kotlin.Function1

// Adapts a function to the Rx predicate and mapper interfaces; kind picks the result type of apply.
class FunctionPredicateAdapter (private val function : Function1<Any?, Any?>, private val kind: Int) : io.reactivex.functions.Predicate<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    /**
     * Throws ClassCastException unless the function returns a Boolean.
     */
    override fun test(value: Any?) = function(value) as Boolean
    override fun apply(value: Any?) = 
        when (kind) {
            // Kind 1 expects a io.reactivex.ObservableSource result; any other kind expects io.reactivex.CompletableSource.
            1 -> function(value) as io.reactivex.ObservableSource<*>
            else -> function(value) as io.reactivex.CompletableSource
        }
}
