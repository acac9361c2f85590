package app.books

import kotlin.jvm.internal.Lambda

class SingleFunctionAdapter(lambda: Lambda<*>, private val kind: Int) : io.reactivex.functions.Function<Any, io.reactivex.SingleSource<*>>, io.reactivex.functions.Consumer<Any?> {
    /**
     * Unchecked cast. The lambda must take one argument, and apply's result must be a io.reactivex.SingleSource.
     */
    @Suppress("UNCHECKED_CAST")
    private val function = lambda as (Any?) -> Any?

    override fun accept(p0: Any?) {
        function(p0)
    }

    override fun apply(p0: Any): io.reactivex.SingleSource<*> {
        return function(p0) as io.reactivex.SingleSource<*>
    }
}
