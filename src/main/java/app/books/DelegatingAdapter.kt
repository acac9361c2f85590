package app.books

import app.account.Resource

/**
 * Casts the stored target to the type each interface method expects, so a mismatched target throws
 * ClassCastException when that method runs.
 */
internal class DelegatingAdapter(
    val kind: Int,
    val target: Any?
) : xu.i_2<Any, Any>, xu.e_2<Any?>, ob.c_2<Any?> {

    override fun a(result: ob.g_2<Any?>) { bo.app.t1_2.b(target as bo.app.t1_2?, result) }
    override fun accept(value: Any?) {
        when (kind) {
            1 -> { val function = target as Function1<Any?, Unit>; function.invoke(value) }
            else -> { val function = target as Function1<Any?, Unit>; function.invoke(value) }
        }
    }
    override fun apply(value: Any): Any? = (target as Function1<Any?, Any?>).invoke(value) as Resource<*>?
}
