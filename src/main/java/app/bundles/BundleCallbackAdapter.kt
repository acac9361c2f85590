/*
 * Adapts a one-argument function to an RxJava Consumer and passes each value straight to it,
 * whatever kind is.
 */
package app.bundles

class BundleCallbackAdapter(
    private val kind: Int,
    private val target: Any,
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(e: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Unit).invoke(e)
            else -> (target as (Any?) -> Unit).invoke(e)
        }
    }
}
