package app.account

import xu.e_2

class FunctionConsumer<T>(
    private val function: (T?) -> Unit
) : e_2<T> {
    /**
     * Null input is handed to the function unchanged.
     */
    override fun accept(t: T?) {
        function(t)
    }
}
