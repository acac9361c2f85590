package app.account

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// Adapter between Function and Consumer interfaces to invoke the same function
class ConsumerFunctionAdapter<T, U>(
    private val function: (T) -> U?
) : Consumer<T>, Function<T, U?> {

    /**
     * When used as a consumer, the function's result is discarded.
     */
    override fun accept(t: T) {
        function(t)
    }

    override fun apply(t: T) = function(t)

}
