/*
 * Adapts one single-argument Kotlin lambda to an RxJava Consumer, which discards the result, or a
 * Function that must yield a SingleSource.
 */
package app.books.catalog

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.internal.Lambda

internal class BookFunctionAdapter(lambda: Lambda<*>) : Consumer<Any?>, Function<Any?, Any?> {
    /**
     * The cast runs at construction, so a lambda of another arity fails here, not at first use.
     */
    private val function = lambda as Function1<*, *>

    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        (function as (Any?) -> Any?)(p0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any?): Any {
        return (function as (Any?) -> SingleSource<*>)(p0)
    }
}
