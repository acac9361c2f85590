package app.bundles

import app.account.Resource
import org.reactivestreams.Publisher

/** Runs the action's request for each result and hands on what it loads, as a Flowable. */
class FlatMapFunction(
    private val action: (Resource<*>) -> io.reactivex.Single<*>
) : io.reactivex.functions.Function<Any?, Publisher<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Publisher<Any?> =
        action.invoke(value as Resource<*>).toFlowable() as Publisher<Any?>
}
