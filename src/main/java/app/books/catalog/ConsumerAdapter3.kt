/*
 * Wraps a Kotlin function as an RxJava Consumer. Every branch of the when on kind forwards the
 * value to that same function.
 */
package app.books.catalog

class ConsumerAdapter3(
    private val kind: Int,
    private val consumer: (Any) -> Unit
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> consumer.invoke(t)
            1 -> consumer.invoke(t)
            2 -> consumer.invoke(t)
            else -> consumer.invoke(t)
        }
    }
}
