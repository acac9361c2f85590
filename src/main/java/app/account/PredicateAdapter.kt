package app.account

import xu.e_2
import xu.j_2

// Adapter between Predicate and Consumer interfaces to invoke the same function
class PredicateAdapter<T>(
    private val function: (T) -> Boolean
) : j_2<T>, e_2<T> {

    override fun test(t: T) = function(t)

    /**
     * When used as a consumer, the Boolean result is ignored.
     */
    override fun accept(t: T) {
        function(t)
    }
}
