package app.bundles

/** Hands a failed bundle items load to the callback; kind plays no part. */
class LoadErrorConsumer(
    private val kind: Int,
    private val callback: (Throwable?) -> Unit
) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(it: Throwable) = callback.invoke(it)
}
