package app.books

import kotlin.jvm.internal.Lambda

class SingleFunctionAdapter(lambda: Lambda<*>, private val kind: Int) : xu.i_2<Any, tu.v_2<*>>, xu.e_2<Any?> {
    /**
     * Unchecked cast. The lambda must take one argument, and apply's result must be a tu.v_2.
     */
    @Suppress("UNCHECKED_CAST")
    private val function = lambda as (Any?) -> Any?

    override fun accept(p0: Any?) {
        function(p0)
    }

    override fun apply(p0: Any): tu.v_2<*> {
        return function(p0) as tu.v_2<*>
    }
}
