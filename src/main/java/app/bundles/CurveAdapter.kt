package app.bundles

import androidx.compose.ui.graphics.colorspace.TransferParameters
import kotlin.math.pow

class CurveAdapter(
    private val source: Any,
) : io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {
    /**
     * Below d*c it divides by c; otherwise it takes the gamma-th root, subtracts b and divides by a
     * (gamma=2, a=1, b=0: 9 gives 3).
     */
    fun invoke(input: Double): Double {
        val c = source as TransferParameters
        return c.a.let { b ->
            if (input >= c.d * c.c) (input.pow(1 / c.gamma) - c.b) / b
            else (input / c.c)
        }
    }

    override fun accept(e: Any?) {
        (source as (Any?) -> Unit).invoke(e)
    }

    override fun apply(param1: Any?): io.reactivex.SingleSource<*> =
        (source as (Any?) -> Any?).invoke(param1) as io.reactivex.SingleSource<*>
}
