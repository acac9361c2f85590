package app.library2

import xu.e_2

/**
 * Adapts a Kotlin function to the consumer interface. The function's result is discarded.
 */
class ConsumerAdapter<T>(private val function: (T) -> Any?) : e_2<T> {
    override fun accept(value: T) {
        function(value)
    }
}
