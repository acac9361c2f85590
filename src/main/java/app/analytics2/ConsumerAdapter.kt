/*
 * Wraps a Kotlin lambda as an RxJava Consumer, forwarding each accepted value.
 */
package app.analytics2

class ConsumerAdapter(private val consumer: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        consumer(value)
    }
}
