package app.books

import tu.v_2
import xu.e_2
import xu.i_2

// Wraps a Kotlin function as both a mapping function and a consumer.
private class LambdaConsumerAdapter(
        private val function: (Any?) -> Any,
        private val type: Int
) : i_2<Any?, Any?>, e_2<Any?> {
    /**
     * Both branches cast the same way, so a result that is not a v_2 throws.
     */
    override fun apply(x: Any?): Any = when (type) {
        0 -> function.invoke(x) as v_2<*>
        else -> function.invoke(x) as v_2<*>
    }

    override fun accept(x: Any?) {
        function.invoke(x)
    }
}
