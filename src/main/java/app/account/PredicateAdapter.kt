package app.account

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

// Adapter between Predicate and Consumer interfaces to invoke the same function
class PredicateAdapter<T>(
    private val function: (T) -> Boolean
) : Predicate<T>, Consumer<T> {

    override fun test(t: T) = function(t)

    /**
     * When used as a consumer, the Boolean result is ignored.
     */
    override fun accept(t: T) {
        function(t)
    }
}
