package app.ui.handlers

import xu.e_2
import xu.i_2

class LambdaConsumerFunction(private val function: (Any?) -> Any?) :
        e_2<Any?>,

        i_2<Any?, Any?> {
    /**
     * accept drops the function's result, while apply returns it.
     */
    override fun accept(p0: Any?) {
        function.invoke(p0)
    }

    override fun apply(p0: Any?): Any? {
        return function.invoke(p0)
    }
}
