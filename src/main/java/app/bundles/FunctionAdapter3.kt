/*
 * Adapts a one-argument function to an RxJava Consumer and Function. Accept runs the function and
 * drops its result whatever kind is, and apply returns the result cast to a SingleSource.
 */
package app.bundles

class FunctionAdapter3(
    private val kind: Int,
    private val action: (Any?) -> Any?,
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    override fun accept(e: Any?) {
        when (kind) {
            0 -> action.invoke(e)
            else -> action.invoke(e)
        }
    }

    /**
     * The action must return a io.reactivex.SingleSource, or the cast throws.
     */
    override fun apply(param1: Any?): io.reactivex.SingleSource<*> =
        action.invoke(param1) as io.reactivex.SingleSource<*>
}
