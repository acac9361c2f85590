package quareto

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx Consumer, discarding the function's return value.
 */
class FunctionConsumer<T>(private val function: (T) -> Any?) : Consumer<T> {

    override fun accept(o: T) {
        function(o)
    }
}
