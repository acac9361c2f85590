/*
 * Wraps one Kotlin function so it can act as an RxJava Consumer, Function or BiConsumer. The
 * caller must pass a function whose arity and types match the interface the stream actually calls.
 */
package app.books.catalog

import app.accounts.invokeWithChecks

class ReactiveAdapter(
    private val wrapped: Function<*>,
    val kind: Int
) : io.reactivex.functions.Consumer<Any>,
    io.reactivex.functions.Function<Any, Any>, io.reactivex.functions.BiConsumer<Any, Any> {
    override fun accept(o: Any) {
        when (kind) {
            0 -> (wrapped as Function1<Any, Unit>).invoke(o)
            1 -> (wrapped as Function1<Any, Unit>).invoke(o)
            3 -> (wrapped as Function1<Any, Unit>).invoke(o)
            else -> (wrapped as Function1<Any, Unit>).invoke(o)
        }
    }

    override fun apply(o: Any): Any {
        // The result from invokeWithChecks is cast to List, so a non-list result throws
        // ClassCastException inside the stream.
        return invokeWithChecks(wrapped as Function1<Any?, Any?>, "\$tmp0", o, "p0", o) as List<*>
    }

    override fun accept(o: Any, o1: Any) {
        val c = wrapped as Function2<Any, Any, Unit>
        c.invoke(o, o1)
    }
}
