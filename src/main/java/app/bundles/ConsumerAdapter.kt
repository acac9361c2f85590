/*
 * Exposes a one-argument action as an RxJava Consumer, and accept calls it with each value
 * whatever kind is.
 */
package app.bundles

class ConsumerAdapter(
    private val kind: Int,
    private val action: (Any?) -> Unit,
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(e: Any?) {
        when (kind) {
            0 -> action.invoke(e)
            else -> action.invoke(e)
        }
    }
}
