package quareto

import rxfunctions.Consumer2

/**
 * Adapts a Kotlin function to Consumer2, discarding the function's return value.
 */
class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer2<Any?> {

    override fun accept(o: Any?) {
        function(o)
    }
}
