package app.books

internal class FunctionWrapper(
    val function: (Any?) -> Any,
    val kind: Int
) : io.reactivex.functions.Function<Any, Any>, io.reactivex.functions.Consumer<Any?> {

    override fun accept(value: Any?) { if (kind == 1) function.invoke(value) else function.invoke(value) }
    /**
     * With kind 0 the function must return a io.reactivex.SingleSource; with any other kind it must return Unit, or
     * the cast throws.
     */
    override fun apply(value: Any): Any? =
        if (kind == 0) function.invoke(value) as io.reactivex.SingleSource<*>? else function.invoke(value) as Unit?
}
