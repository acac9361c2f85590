package app.bundles

import j1.h_2
import j1.q_2
import kotlin.math.pow

class PiecewiseCurveAdapter(private val curve: Any) : xu.e_2<Any?>, xu.i_2<Any?, Any?>, h_2 {
    /**
     * From e upward it returns (b*input + c)^a + f, below it d*input + g; e.g. a=2, b=1, c=0, f=1
     * at 3 gives 10.
     */
    override fun a(input: Double): Double {
        val b = curve as q_2
        val y = b.b * input
        return  if (input >= b.e) {
                    val t = y + b.c
                    t.pow(b.a) + b.f
                } else b.d * input + b.g
    }

    override fun accept(e: Any?) {
        (curve as (Any?) -> Unit).invoke(e)
    }

    override fun apply(param1: Any?): tu.v_2<*> =
        (curve as (Any?) -> Any?).invoke(param1) as tu.v_2<*>
}
