package app.bundles

class FunctionAdapter3(
    private val kind: Int,
    private val action: (Any?) -> Any?,
) : xu.e_2<Any?>, xu.i_2<Any?, Any?> {
    override fun accept(e: Any?) {
        when (kind) {
            0 -> action.invoke(e)
            else -> action.invoke(e)
        }
    }

    /**
     * The action must return a tu.v_2, or the cast throws.
     */
    override fun apply(param1: Any?): tu.v_2<*> =
        action.invoke(param1) as tu.v_2<*>
}
