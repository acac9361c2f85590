/*
 * Wraps a one-argument function as an RxJava Consumer that invokes it the same way for every kind
 * and discards the result.
 */
package app.search2

import io.reactivex.functions.Consumer

class LambdaConsumer(@JvmField val kind: Int, @JvmField val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            1 -> function(t)
            else -> function(t)
        }
    }
}
