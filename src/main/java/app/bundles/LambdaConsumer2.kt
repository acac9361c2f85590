/*
 * Wraps a one-argument lambda as an RxJava Consumer that discards its result, and as a Function
 * that returns that result cast to List.
 */
package app.bundles

class LambdaConsumer2(
    private val lambda: Function1<*, *>,
) : io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(p0: Any?) {
        (lambda as (Any?) -> Any?)(p0)
    }

    override fun apply(p0: Any?): List<*> =
        (lambda as (Any?) -> Any?)(p0) as List<*>
}
