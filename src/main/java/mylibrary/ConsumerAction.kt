package mylibrary

/**
 * Runs an action with each value an Rx source emits; kind 0, the only kind, passes the value on.
 */
class ConsumerAction(private val kind: Int, private val action: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        action.invoke(value)
    }
}
