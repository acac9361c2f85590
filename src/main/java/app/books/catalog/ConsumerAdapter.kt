package app.books.catalog

import kotlin.Function1

class ConsumerAdapter (private val function : Function1<Any?, Any?>, private val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        // The function's return value is discarded; only its side effects count.
        function(value)
    }
}
