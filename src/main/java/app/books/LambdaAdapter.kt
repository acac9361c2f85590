/*
 * Exposes one lambda as an RxJava Predicate, Consumer and Function. test casts the lambda's result
 * to Boolean, so a lambda used as a Predicate must return a Boolean.
 */
package app.books

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class LambdaAdapter<T>(
    private val kind: Int,
    private val function: (T) -> Any?
) : Predicate<T>, Consumer<T>, Function<T, Any?> {
    override fun accept(t: T) {
        function.invoke(t)
    }

    override fun apply(v: T): Any? {
        return function.invoke(v)
    }

    override fun test(v: T): Boolean {
        return function.invoke(v) as Boolean
    }
}
