/*
 * Adapts a stored function to an RxJava Consumer by casting it on each call.
 */
package app.bundles

class ConsumerWrapper(
    private val kind: Int,
    private val invoke: Any
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(it: Any?) = (invoke as (Any?) -> Unit).invoke(it)
}
