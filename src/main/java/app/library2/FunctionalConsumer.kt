package app.library2

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

// Serves as a Consumer, or as a Predicate when the wrapped function returns a Boolean.
class FunctionalConsumer<T>(private val function: (T) -> Any?) : Consumer<T>, Predicate<T> {
    override fun accept(value: T) {
        function(value)
    }

    override fun test(value: T): Boolean {
        // When used as a predicate, the function must return a Boolean, or this cast throws.
        return function(value) as Boolean
    }
}
