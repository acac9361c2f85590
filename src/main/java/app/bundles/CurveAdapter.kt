package app.bundles

import j1.h_2
import j1.q_2
import kotlin.math.pow

class CurveAdapter(
    private val source: Any,
) : xu.i_2<Any?, Any?>, xu.e_2<Any?>, h_2 {
    /**
     * Below e*d it divides by d; otherwise it takes the a-th root, subtracts c and divides by b
     * (a=2, b=1, c=0: 9 gives 3).
     */
    override fun a(input: Double): Double {
        val c = source as q_2
        return c.b.let { b ->
            if (input >= c.e * c.d) (input.pow(1 / c.a) - c.c) / b
            else (input / c.d)
        }
    }

    override fun accept(e: Any?) {
        (source as (Any?) -> Unit).invoke(e)
    }

    override fun apply(param1: Any?): tu.v_2<*> =
        (source as (Any?) -> Any?).invoke(param1) as tu.v_2<*>
}
