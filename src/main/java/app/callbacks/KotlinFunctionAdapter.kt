package app.callbacks

import kotlin.Function1
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Lets one function object serve as both an Consumer and an Function callback.
 */
class KotlinFunctionAdapter(val kind: Int, val function: Function1<Any?, Any?>) :
    Consumer<Any?>,
    Function<Any?, Any?> {
        /**
         * Every kind value invokes the function the same way, and the result is discarded.
         */
        override fun accept(o: Any?) {
            when(kind) {
                0 -> function.invoke(o)
                1 -> function.invoke(o)
                else -> function.invoke(o)
            }
        }

        /**
         * Unlike accept, this returns the function's result to the caller.
         */
        override fun apply(o: Any?): Any? {
            return function.invoke(o)
        }
    }
