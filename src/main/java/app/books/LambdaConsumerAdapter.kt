package app.books

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// Wraps a Kotlin function as both a mapping function and a consumer.
private class LambdaConsumerAdapter(
        private val function: (Any?) -> Any,
        private val type: Int
) : Function<Any?, Any?>, Consumer<Any?> {
    /**
     * Both branches cast the same way, so a result that is not a SingleSource throws.
     */
    override fun apply(x: Any?): Any = when (type) {
        0 -> function.invoke(x) as SingleSource<*>
        else -> function.invoke(x) as SingleSource<*>
    }

    override fun accept(x: Any?) {
        function.invoke(x)
    }
}
