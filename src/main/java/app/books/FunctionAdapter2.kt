/*
 * Serves one lambda as both an RxJava Consumer and a Function. accept discards the lambda's
 * result, while apply returns it.
 */
package app.books

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class FunctionAdapter2<T>(
    private val function: (T) -> Any?,
    private val kind: Int
) : Consumer<T>, Function<T, Any?> {
    override fun accept(t: T) {
        function.invoke(t)
    }

    override fun apply(v: T): Any? {
        return function.invoke(v)
    }
}
