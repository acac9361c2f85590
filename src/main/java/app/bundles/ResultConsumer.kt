package app.bundles

/** Hands each loaded result to the action. */
class ResultConsumer(
    private val action: (Any?) -> Unit
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(it: Any?) = action.invoke(it)
}
