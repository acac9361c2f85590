package app.books

import tu.v_2
import xu.i_2
import xu.j_2

// Wraps a Kotlin function as a mapping function and a predicate; the type selects the result cast.
private class LambdaFunctionAdapter(
        private val function: (Any?) -> Any,
        private val type: Int
) : i_2<Any?, Any?>, j_2<Any?> {
    override fun apply(x: Any?): Any = when (type) {
        0 -> function.invoke(x) as List<Any>
        else -> function.invoke(x) as v_2<*>
    }

    /**
     * When used as a predicate, the function must return a Boolean; otherwise the cast throws.
     */
    override fun test(x: Any?): Boolean = function.invoke(x) as Boolean
}
