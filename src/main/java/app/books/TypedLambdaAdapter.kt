/*
 * Wraps a one-argument function as an RxJava Consumer and Function. Both kind branches in each
 * method make the same call.
 */
package app.books

class TypedLambdaAdapter(@JvmField val kind: Int, @JvmField val function: Function1<Any?, Any?>) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, Any?> {
    override fun accept(p0: Any?) {
        if (kind != 0) {
            function.invoke(p0)
        } else {
            function.invoke(p0)
        }
    }

    override fun apply(p0: Any): Any? {
        return if (kind != 1) {
            function.invoke(p0)
        } else {
            function.invoke(p0)
        }
    }
}
