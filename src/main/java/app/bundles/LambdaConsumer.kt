/*
 * Wraps a Kotlin function as an RxJava Consumer and passes each value straight to it.
 */
package app.bundles

class LambdaConsumer(
    private val invoke: (Any?) -> Unit,
    private val kind: Int
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(it: Any?) {
        invoke(it)
    }
}
