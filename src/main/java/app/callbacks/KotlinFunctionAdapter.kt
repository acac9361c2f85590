package app.callbacks

import hw.l_2
import xu.e_2
import xu.i_2

/**
 * Lets one function object serve as both an e_2 and an i_2 callback.
 */
class KotlinFunctionAdapter(val kind: Int, val function: l_2<Any?, Any?>) :
    e_2<Any?>,
    i_2<Any?, Any?> {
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
