/*
 * Adapts a Kotlin lambda to RxJava's Consumer and Predicate. test needs the lambda to return a
 * Boolean, or the cast throws.
 */
package app.listeners2

import kotlin.jvm.internal.Lambda

class FunctionWrapper(lambda: Lambda<*>) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Predicate<Any?> {
    @Suppress("UNCHECKED_CAST")
    val function: (Any?) -> Any? = lambda as (Any?) -> Any?

    override fun accept(t: Any?) {
        this.function(t)
    }

    override fun test(input: Any?): Boolean {
        return this.function.invoke(input) as Boolean
    }
}
