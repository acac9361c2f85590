/*
 * Wraps a one-argument lambda as an RxJava Consumer, as loadProfile does for its error callback.
 */
package app.collections

import kotlin.jvm.internal.Lambda

class ConsumerLambdaAdapter(lambda: Lambda<*>, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val target = lambda as Function1<Any?, Any?>

    override fun accept(t: Any?) {
        // Each kind, known or not, passes t straight to target.
        when (kind) {
            0 -> target.invoke(t)
            1 -> target.invoke(t)
            2 -> target.invoke(t)
            else -> target.invoke(t)
        }
    }
}
