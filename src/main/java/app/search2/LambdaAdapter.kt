/*
 * Adapts a Kotlin lambda to RxJava's Consumer and Function interfaces, so one function can serve
 * in subscribe or flatMap. Every kind calls the function in accept and discards its result.
 */
package app.search2

import kotlin.jvm.internal.Lambda
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class LambdaAdapter(lambda: Lambda<*>, @JvmField val kind: Int) : Consumer<Any?>, Function<Any?, Any?> {

    /**
     * This throws at construction if the lambda is not a Function1; its argument types are not
     * checked.
     */
    @JvmField
    val function: Function1<Any?, Any?> = lambda as Function1<Any?, Any?>

    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            else -> function(t)
        }
    }

    /**
     * A result that is not an SingleSource throws ClassCastException.
     */
    override fun apply(t: Any?): SingleSource<*> {
        return function(t) as SingleSource<*>
    }
}
