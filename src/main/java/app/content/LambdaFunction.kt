package app.content

import xu.i_2

class LambdaFunction(
    private val function: (Any?) -> Any?,
    private val kind: Int,
) : i_2<Any?, Any?> {

    /**
     * Both branches call the same function, so kind never changes the result.
     */
    override fun apply(p0: Any?): Any? = when (kind) {
        0 -> function(p0)
        else -> function(p0)
    }
}
