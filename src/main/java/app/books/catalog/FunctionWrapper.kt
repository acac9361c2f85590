/*
 * Adapts one single-argument Kotlin function to RxJava's Consumer, Function and Predicate, casting
 * only at call time, so apply expects a List result and test a Boolean.
 */
package app.books.catalog

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class FunctionWrapper(private val kind: Int, private val function: Function1<*, *>) :
    Consumer<Any?>, Function<Any?, Any?>, Predicate<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        (function as (Any?) -> Any?)(p0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any?): Any {
        return (function as (Any?) -> List<*>)(p0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(p0: Any?): Boolean {
        return (function as (Any?) -> Boolean)(p0)
    }
}
