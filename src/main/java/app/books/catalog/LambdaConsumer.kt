/*
 * Adapts a Kotlin one-argument function into an RxJava Consumer by casting it to accept Any. Every
 * kind value invokes the same function.
 */
package app.books.catalog

class LambdaConsumer(
    private val wrapped: Function1<*, Unit>, val kind: Int
) : io.reactivex.functions.Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    private val function = wrapped as Function1<Any, Unit>

    override fun accept(o: Any) {
        when (kind) {
            0 -> function.invoke(o)
            1 -> function.invoke(o)
            2 -> function.invoke(o)
            else -> function.invoke(o)
        }
    }
}
