package app.bundles

/** Hands whether the bundle items loaded (a Boolean) to the callback; kind plays no part. */
class LoadResultConsumer(
    private val callback: (Boolean?) -> Unit,
    private val kind: Int
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(it: Any?) = callback.invoke(it as Boolean?)
}
