/*
 * Wraps target as an RxJava Consumer or Function; unlike BookFunctionAdapter it casts only when
 * called, so a wrong target fails at accept or apply.
 */
package app.books.catalog

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

internal class BookFunctionWrapper(private val target: Any?) : Consumer<Any?>, Function<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        (target as (Any?) -> Any?)(p0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any?): Any {
        return (target as (Any?) -> SingleSource<*>)(p0)
    }
}
