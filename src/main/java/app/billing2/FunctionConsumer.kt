/*
 * Adapts a Kotlin function to an RxJava Consumer and ignores the function's result.
 */
package app.billing2

import io.reactivex.functions.Consumer

class FunctionConsumer(
    val function: (Any?) -> Any?,
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        function(value)
    }
}
