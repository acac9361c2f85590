package app.content

import xu.e_2
import xu.i_2

class ConsumerFunctionWrapper(
    private val function: (Any?) -> Any?,
) : e_2<Any?>, i_2<Any?, Any?> {

    /**
     * Calls the same function as apply but drops its return value.
     */
    override fun accept(p0: Any?) {
        function(p0)
    }

    override fun apply(p0: Any?): Any? = function(p0)
}
