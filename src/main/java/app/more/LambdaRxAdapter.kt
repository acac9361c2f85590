/*
 * Adapts a Kotlin lambda to RxJava's Consumer, Function and BiConsumer. Each call casts the stored
 * function to the needed arity, so the lambda must take that many arguments.
 */
package app.more

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.internal.Lambda

class LambdaRxAdapter(lambda: Lambda<*>) : Consumer<Any?>, Function<Any?, Any?>, BiConsumer<Any?, Any?> {
    val function: kotlin.Function<*> = lambda

    override fun apply(p0: Any?): Any? = (function as ((Any?) -> Any?)).invoke(p0)

    override fun accept(o1: Any?, o2: Any?) {
        (function as ((Any?, Any?) -> Unit)).invoke(o1, o2)
    }

    override fun accept(p0: Any?) {
        (function as (Any?) -> Unit).invoke(p0)
    }
}
