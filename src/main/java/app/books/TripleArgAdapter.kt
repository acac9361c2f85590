package app.books

import com.google.gson.JsonArray
import feed.NewOrderPresenter
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.functions.Function

// Wraps a target as a mapping function, a consumer and a three-argument combiner.
private class TripleArgAdapter(
        private val type: Int,
        private val target: Any
) : Function<Any?, Any?>, Consumer<Any?>, Function3<Any?, Any?, Any?, Any> {
    /**
     * The target must be a function whose result is an ObservableSource.
     */
    override fun apply(x: Any?): Any {
        return (target as (Any?) -> Any).invoke(x) as ObservableSource<*>
    }

    /**
     * Expects a NewOrderPresenter, a JsonArray and two Ints. The update result is discarded and
     * Unit is returned.
     */
    override fun apply(t1: Any?, t2: Any?, t3: Any?): Any {
        (target as NewOrderPresenter).update(t1 as JsonArray, t2 as Int, t3 as Int)
        return Unit
    }

    override fun accept(x: Any?) {
        when (type) {
            1 -> (target as (Any?) -> Any).invoke(x)
            else -> (target as (Any?) -> Any).invoke(x)
        }
    }
}
