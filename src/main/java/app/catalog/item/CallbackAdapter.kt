/*
 * Adapts one wrapped Kotlin function to RxJava's Consumer, one-argument Function and Function3.
 * Each call casts the stored function to the matching arity and invokes it.
 */
package app.catalog.item

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3

class CallbackAdapter(private val wrapped: Function<*>, private val arity: Int) : Consumer<Any?>,
    io.reactivex.functions.Function<Any?, Any?>, Function3<Any?, Any?, Any?, Any?> {

    override fun apply(t1: Any?, t2: Any?, t3: Any?): Any? {
        // The wrapped function must take three arguments and return a List or null. Any other
        // result fails the cast at runtime.
        return (wrapped as (Any?, Any?, Any?) -> Any?)(t1, t2, t3) as List<*>?
    }

    // Every variant forwards the value to the wrapped function
    override fun accept(t: Any?) {
        when (arity) {
            0 -> (wrapped as (Any?) -> Any?)(t)
            2 -> (wrapped as (Any?) -> Any?)(t)
            else -> (wrapped as (Any?) -> Any?)(t)
        }
    }

    override fun apply(t: Any?): Any? {
        return (wrapped as (Any?) -> Any?)(t) as List<*>?
    }
}
