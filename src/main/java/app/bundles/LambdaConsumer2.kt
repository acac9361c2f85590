package app.bundles

class LambdaConsumer2(
    private val lambda: (Any?) -> Any?,
) : io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(p0: Any?) {
        lambda(p0)
    }

    /**
     * The lambda must return a non-null List, or the cast throws.
     */
    override fun apply(p0: Any?): List<*> =
        lambda(p0) as List<*>
}
