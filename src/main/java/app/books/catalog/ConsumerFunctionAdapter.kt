package app.books.catalog

import com.evsanor.pressreader.android.core.Service
import kotlin.Function1

// Adapts a function to the Rx mapper and consumer interfaces; kind picks the result type of apply.
class ConsumerFunctionAdapter (private val kind : Int, private val function : Function1<Any?, Any?>) : io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {
    /**
     * The function's return value is discarded.
     */
    override fun accept(value: Any?) {
        function(value)
    }
    override fun apply(value: Any?) = 
        when (kind) {
            // Kind 0 casts the result to io.reactivex.SingleSource and every other kind to Service; a mismatch throws
            // ClassCastException.
            0 -> function(value) as io.reactivex.SingleSource<*>
            else -> function(value) as Service
        }
}
