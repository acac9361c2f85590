package app.bundles

/** Hands each service pair event to the handler; kind plays no part. */
class ServicePairConsumer(
    private val kind: Int,
    private val handler: (Any?) -> Unit
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(it: Any?) = handler.invoke(it)
}
