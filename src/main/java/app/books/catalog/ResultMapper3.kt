/*
 * Wraps one Kotlin function for use as an RxJava Function, Predicate or BiFunction. Each result is
 * cast to the type that interface expects: a SingleSource, a Boolean or a Pair.
 */
package app.books.catalog

import app.accounts.invokeWithChecks

class ResultMapper3(
    private val wrapped: Function<*>,
) : io.reactivex.functions.Function<Any, Any>,
    io.reactivex.functions.Predicate<Any>, io.reactivex.functions.BiFunction<Any, Any, Any> {
    override fun apply(o: Any): Any {
        return invokeWithChecks(wrapped as Function1<Any?, Any?>, "\$tmp0", o, "p0", o) as io.reactivex.SingleSource<*>
    }

    override fun test(o: Any): Boolean {
        return invokeWithChecks(wrapped as Function1<Any?, Any?>, "\$tmp0", o, "p0", o) as Boolean
    }

    override fun apply(o: Any, o1: Any): Any {
        val b1 = wrapped as Function2<Any, Any, Any>
        return b1.invoke(o, o1) as kotlin.Pair<*, *>
    }
}
