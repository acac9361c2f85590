/*
 * Adapts a Kotlin function to an RxJava Consumer: every accepted value goes to the function,
 * whatever the id, and the result is dropped.
 */
package app.billing2

import io.reactivex.functions.Consumer

class ActionConsumer(
    val function: (Any?) -> Any?,
    val id: Int,
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (id) {
            0 -> {
                function(value)
            }
            else -> {
                function(value)
            }
        }
    }
}
