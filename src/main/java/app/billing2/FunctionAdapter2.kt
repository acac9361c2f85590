/*
 * Lets RxJava call a Kotlin function as a BiConsumer when it takes two arguments, or as a
 * List-returning Function when it takes one; using the wrong role throws ClassCastException.
 */
package app.billing2

import kotlin.Function1
import kotlin.Function2
import io.reactivex.functions.BiConsumer

class FunctionAdapter2(@JvmField val function: kotlin.Function<*>) : BiConsumer<Any?, Any?>, io.reactivex.functions.Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?, u: Any?) {
        (function as Function2<Any?, Any?, Any?>).invoke(t, u)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): List<*> = (function as Function1<Any?, Any?>).invoke(t) as List<*>
}
