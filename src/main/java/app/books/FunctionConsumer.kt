/*
 * Wraps a one-argument function as both an RxJava Consumer and Function: accept discards the
 * function's result, and apply casts it to Resource, throwing ClassCastException for any other
 * type.
 */
package app.books

import app.account.Resource

internal class FunctionConsumer(
    val kind: Int,
    val function: (Any?) -> Any?
) : io.reactivex.functions.Function<Any, Any>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            1 -> function.invoke(value)
            2 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
    override fun apply(value: Any): Any? = function.invoke(value) as Resource<*>?
}
