package quareto

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx Consumer, discarding the function's return value.
 */
class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {

    override fun accept(o: Any?) {
        function(o)
    }
}
