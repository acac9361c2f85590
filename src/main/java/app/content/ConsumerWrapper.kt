/*
 * Adapts a Kotlin function to RxJava Consumer and Function; accept calls it and discards the
 * result, apply returns it, and both do the same whatever kind holds.
 */
package app.content

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ConsumerWrapper(
    private val kind: Int,
    private val function: (Any?) -> Any?,
) : Consumer<Any?>, Function<Any?, Any?> {

    override fun accept(p1: Any?) {
        when (kind) {
            1 -> function(p1)
            else -> function(p1)
        }
    }

    override fun apply(p1: Any?): Any? = function(p1)
}
