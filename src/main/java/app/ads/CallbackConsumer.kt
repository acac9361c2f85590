package app.ads

import xu.e_2

class CallbackConsumer(private val kind: Int, private val function: (Any?) -> Any?) : e_2<Any?> {
        override fun accept(p0: Any?) {
            when (kind) {
                // Both kinds invoke the function and drop its result.
                0 -> function.invoke(p0)
                else -> function.invoke(p0)
            }
        }
    }
