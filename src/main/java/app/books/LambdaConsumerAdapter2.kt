/*
 * Wraps a one-argument function as an RxJava Consumer and Function. Every kind value leads to the
 * same call, so accept drops the result and apply returns it unchanged.
 */
package app.books

class LambdaConsumerAdapter2(@JvmField val function: Function1<Any?, Any?>, @JvmField val kind: Int) : io.reactivex.functions.Function<Any, Any?>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(p0: Any?) {
        if (kind != 1) {
            function.invoke(p0)
        } else {
            function.invoke(p0)
        }
    }

    override fun apply(p0: Any): Any? {
        return if (kind != 0) {
            if (kind == 2) {
                function.invoke(p0)
            } else {
                function.invoke(p0)
            }
        } else {
            function.invoke(p0)
        }
    }
}
