/*
 * Adapts one Kotlin function to RxJava's Consumer and Function interfaces. Both forward their
 * argument to it, and accept discards the result.
 */
package app.purchase

import kotlin.Function1
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class FunctionWrapper(val obj: Function1<*, *>) : Consumer<Any?>,
    Function<Any?, Any?> {
    override fun accept(t: Any?) {
        (obj as Function1<Any?, Any?>).invoke(t)
    }

    override fun apply(t: Any?): Any? {
        return (obj as Function1<Any?, Any?>).invoke(t)
    }
}
