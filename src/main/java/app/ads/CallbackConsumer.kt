/*
 * Wraps a lambda as an RxJava Consumer; both kind branches invoke it the same way and discard its
 * result.
 */
package app.ads

import io.reactivex.functions.Consumer

class CallbackConsumer(private val kind: Int, private val function: (Any?) -> Any?) : Consumer<Any?> {
        override fun accept(p0: Any?) {
            when (kind) {
                0 -> function.invoke(p0)
                else -> function.invoke(p0)
            }
        }
    }
