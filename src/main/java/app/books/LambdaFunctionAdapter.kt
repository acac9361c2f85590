package app.books

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

// Wraps a Kotlin function as a mapping function and a predicate; the type selects the result cast.
private class LambdaFunctionAdapter(
        private val function: (Any?) -> Any,
        private val type: Int
) : Function<Any?, Any?>, Predicate<Any?> {
    override fun apply(x: Any?): Any = when (type) {
        0 -> function.invoke(x) as List<Any>
        else -> function.invoke(x) as SingleSource<*>
    }

    /**
     * When used as a predicate, the function must return a Boolean; otherwise the cast throws.
     */
    override fun test(x: Any?): Boolean = function.invoke(x) as Boolean
}
