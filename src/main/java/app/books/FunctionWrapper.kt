package app.books

internal class FunctionWrapper(
    val function: (Any?) -> Any,
    val kind: Int
) : xu.i_2<Any, Any>, xu.e_2<Any?> {

    override fun accept(value: Any?) { if (kind == 1) function.invoke(value) else function.invoke(value) }
    /**
     * With kind 0 the function must return a tu.v_2; with any other kind it must return Unit, or
     * the cast throws.
     */
    override fun apply(value: Any): Any? =
        if (kind == 0) function.invoke(value) as tu.v_2<*>? else function.invoke(value) as Unit?
}
