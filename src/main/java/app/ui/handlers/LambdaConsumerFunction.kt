/*
 * Exposes one lambda both as an RxJava Consumer, which discards its result, and as a Function,
 * which returns it.
 */
package app.ui.handlers

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class LambdaConsumerFunction(private val function: (Any?) -> Any?) :
        Consumer<Any?>,

        Function<Any?, Any?> {
    override fun accept(p0: Any?) {
        function.invoke(p0)
    }

    override fun apply(p0: Any?): Any? {
        return function.invoke(p0)
    }
}
