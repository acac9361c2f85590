/*
 * Exposes a one-argument function both as an RxJava Consumer that drops its result and as a
 * Function that casts the result to Unit.
 */
package app.library.sync

class FunctionAdapter2(
        val function: Function1<kotlin.Any, kotlin.Any>)
    : io.reactivex.functions.Function<kotlin.Any, Unit>, io.reactivex.functions.Consumer<kotlin.Any> {

    override fun accept(t: kotlin.Any) {
        function.invoke(t)
    }

    override fun apply(t: kotlin.Any) =
        function.invoke(t) as Unit
}
