package app.account

import xu.e_2
import xu.i_2

// Adapter between Function and Consumer interfaces to invoke the same function
class ConsumerFunctionAdapter<T, U>(
    private val function: (T) -> U?
) : e_2<T>, i_2<T, U?> {

    /**
     * When used as a consumer, the function's result is discarded.
     */
    override fun accept(t: T) {
        function(t)
    }

    override fun apply(t: T) = function(t)

}
