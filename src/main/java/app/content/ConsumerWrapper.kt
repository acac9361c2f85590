package app.content

import xu.e_2
import xu.i_2

class ConsumerWrapper(
    private val kind: Int,
    private val function: (Any?) -> Any?,
) : e_2<Any?>, i_2<Any?, Any?> {

    override fun accept(p1: Any?) {
        // kind does not change behaviour; accept discards the function's result.
        when (kind) {
            1 -> function(p1)
            else -> function(p1)
        }
    }

    override fun apply(p1: Any?): Any? = function(p1)
}
