/*
 * Adapts one Kotlin function to both RxJava Consumer and Function: accept calls it and drops the
 * result, while apply returns it.
 */
package app.content

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ConsumerFunctionWrapper(
    private val function: (Any?) -> Any?,
) : Consumer<Any?>, Function<Any?, Any?> {

    override fun accept(p0: Any?) {
        function(p0)
    }

    override fun apply(p0: Any?): Any? = function(p0)
}
