/*
 * Wraps one lambda so it can act as an RxJava Consumer or Function.
 */
package app.functional

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class LambdaConsumer : Consumer<Any?>, Function<Any?, Any> {
    val action: (Any?) -> Any?
    val kind: Int

    constructor(action: (Any?) -> Any?, kind: Int) : super() {
        this.action = action
        this.kind = kind
    }

    /**
     * The result is cast to MutableList, so an action that returns anything else throws
     * ClassCastException here.
     */
    override fun apply(p0: Any?): Any {
        return action(p0) as MutableList<*>
    }

    override fun accept(p0: Any?) {
        // Every kind runs the action the same way.
        when (this.kind) {
            0 -> {
                action(p0)
            }

            1 -> {
                action(p0)
            }

            else -> {
                action(p0)
            }
        }
    }
}
