package app.books.catalog

class LambdaConsumer(
    private val function: Function1<Any, Unit>, val kind: Int
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(o: Any) {
        // Every kind invokes the same function, so kind does not change behaviour.
        when (kind) {
            0 -> function.invoke(o)
            1 -> function.invoke(o)
            2 -> function.invoke(o)
            else -> function.invoke(o)
        }
    }
}
