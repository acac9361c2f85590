/*
 * Wraps a Kotlin function as an Rx Consumer and passes each value to it, null included.
 */
package app.account

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(
    private val function: (T?) -> Unit
) : Consumer<T> {
    override fun accept(t: T?) {
        function(t)
    }
}
