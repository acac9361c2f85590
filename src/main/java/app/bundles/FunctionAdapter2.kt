package app.bundles

class FunctionAdapter2(
    private val delegate: Function1<*, *>,
    private val kind: Int
) : xu.e_2<Any?>, xu.i_2<Any, tu.v_2<*>> {
    /**
     * The casts are unchecked, so a delegate expecting another type fails only when it uses the
     * argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(it: Any?) {
        (delegate as Function1<Any?, Unit>).invoke(it)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(`object`: Any): tu.v_2<*> = (delegate as Function1<Any?, tu.v_2<*>>).invoke(`object`)
}
