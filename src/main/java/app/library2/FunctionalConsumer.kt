package app.library2

import xu.e_2
import xu.j_2

// Serves as a Consumer, or as a Predicate when the wrapped function returns a Boolean.
class FunctionalConsumer<T>(private val function: (T) -> Any?) : e_2<T>, j_2<T> {
    override fun accept(value: T) {
        function(value)
    }

    override fun test(value: T): Boolean {
        // When used as a predicate, the function must return a Boolean, or this cast throws.
        return function(value) as Boolean
    }
}
