/*
 * Consumer that hands each received value to the wrapped function; every tag value, known or not,
 * leads to the same call.
 */
package app.articlepreview

import io.reactivex.functions.Consumer

internal class FunctionConsumer(val function: Function1<Any?, Unit>, val tag: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (tag) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            2 -> function.invoke(t)
            3 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
