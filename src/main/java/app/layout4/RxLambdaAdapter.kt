package app.layout4

import com.evsanor.pressreader.android.core.Service
import functions.Invokable
import lambdas.LambdaHelper
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import tuples.Pair2

class RxLambdaAdapter(
    val type: Int,
    val function: Invokable<Any?, Any?>,
) : Consumer<Any?>, Function<Any?, Any?> {

    /**
     * Both branches invoke the function the same way.
     */
    override fun accept(value: Any?) {
        when (type) {
            0 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }

    /**
     * type 1 casts the result to Pair2, any other type to Service.
     */
    override fun apply(value: Any?): Any? {
        return when (type) {
            1 -> LambdaHelper.invokeChecked(function, "\$tmp0", value, "p0", value) as Pair2?
            else -> LambdaHelper.invokeChecked(function, "\$tmp0", value, "p0", value) as Service?
        }
    }
}
