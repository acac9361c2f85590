/*
 * Adapts a one-argument lambda as an RxJava Consumer and as a Function returning a SingleSource;
 * ProfileLoader uses it as the collections success Consumer.
 */
package app.collections

import kotlin.jvm.internal.Lambda

class LambdaMapper(lambda: Lambda<*>, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val target = lambda as Function1<Any?, Any?>

    override fun accept(t: Any?) {
        when (kind) {
            0 -> target.invoke(t)
            else -> target.invoke(t)
        }
    }

    override fun apply(t: Any?): io.reactivex.SingleSource<*> {
        return when (kind) {
            // Both branches cast the result to SingleSource, which throws ClassCastException if
            // target returns anything else.
            1 -> target.invoke(t) as io.reactivex.SingleSource<*>
            else -> target.invoke(t) as io.reactivex.SingleSource<*>
        }
    }

}
