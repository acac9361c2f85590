/*
 * Exposes a Kotlin function as an RxJava Function; apply returns its result for every kind value.
 */
package app.content

import io.reactivex.functions.Function

class LambdaFunction(
    private val function: (Any?) -> Any?,
    private val kind: Int,
) : Function<Any?, Any?> {

    override fun apply(p0: Any?): Any? = when (kind) {
        0 -> function(p0)
        else -> function(p0)
    }
}
