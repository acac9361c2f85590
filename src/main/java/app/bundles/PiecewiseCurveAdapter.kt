package app.bundles

import androidx.compose.ui.graphics.colorspace.TransferParameters
import kotlin.math.pow

class PiecewiseCurveAdapter(private val curve: Any) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    /**
     * From d upward it returns (a*input + b)^gamma + e, below it c*input + f; e.g. gamma=2, a=1,
     * b=0, e=1 at 3 gives 10.
     */
    fun invoke(input: Double): Double {
        val b = curve as TransferParameters
        val y = b.a * input
        return  if (input >= b.d) {
                    val t = y + b.b
                    t.pow(b.gamma) + b.e
                } else b.c * input + b.f
    }

    override fun accept(e: Any?) {
        (curve as (Any?) -> Unit).invoke(e)
    }

    override fun apply(param1: Any?): io.reactivex.SingleSource<*> =
        (curve as (Any?) -> Any?).invoke(param1) as io.reactivex.SingleSource<*>
}
