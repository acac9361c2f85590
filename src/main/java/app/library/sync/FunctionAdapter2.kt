package app.library.sync

/**
 * Exposes one function as both callback types; apply casts its result to Unit.
 */
class FunctionAdapter2(
        val function: functions.Function1<kotlin.Any, kotlin.Any>)
    : callbacks.Function<kotlin.Any, basics.Unit>, callbacks.Consumer2<kotlin.Any> {

    override fun accept(t: kotlin.Any) {
        function.invoke(t)
    }

    override fun apply(t: kotlin.Any) =
        function.invoke(t) as basics.Unit
}
