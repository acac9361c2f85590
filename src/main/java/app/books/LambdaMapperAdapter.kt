/*
 * Wraps a one-argument function as an RxJava Consumer and Function. Both kind branches make the
 * same call, and apply returns its result.
 */
package app.books

class LambdaMapperAdapter(@JvmField val function: Function1<Any?, Any?>, @JvmField val kind: Int) : io.reactivex.functions.Function<Any, Any?>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(p0: Any?) {
        function.invoke(p0)
    }

    override fun apply(p0: Any): Any? {
        return if (kind != 0) {
            function.invoke(p0)
        } else {
            function.invoke(p0)
        }
    }
}
