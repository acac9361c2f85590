/*
 * Wraps a Kotlin function as an RxJava Consumer and Function; accept calls it and discards the
 * result, with type 0 and every other type behaving alike.
 */
package app.layout4

import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class RxLambdaAdapter(
    val type: Int,
    val function: (Any?) -> Any?,
) : Consumer<Any?>, Function<Any?, Any?> {

    override fun accept(value: Any?) {
        when (type) {
            0 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }

    /**
     * type 1 casts the result to Pair, any other type to Service.
     */
    override fun apply(value: Any?): Any? {
        // A result of another class throws ClassCastException.
        return when (type) {
            1 -> function.invoke(value) as Pair<*, *>?
            else -> function.invoke(value) as Service?
        }
    }
}
