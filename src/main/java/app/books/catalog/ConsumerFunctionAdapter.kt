package app.books.catalog

import com.evsanor.pressreader.android.core.Service
import hw.Function1

// Adapts a function to the Rx mapper and consumer interfaces; kind picks the result type of apply.
class ConsumerFunctionAdapter (private val kind : Int, private val function : Function1<Any?, Any?>) : xu.i_2<Any?, Any?>, xu.e_2<Any?> {
    /**
     * The function's return value is discarded.
     */
    override fun accept(value: Any?) {
        function(value)
    }
    override fun apply(value: Any?) = 
        when (kind) {
            // Kind 0 casts the result to tu.v_2 and every other kind to Service; a mismatch throws
            // ClassCastException.
            0 -> function(value) as tu.v_2<*>
            else -> function(value) as Service
        }
}
