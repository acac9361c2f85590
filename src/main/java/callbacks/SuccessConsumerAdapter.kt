package callbacks

/**
 * Hands an Rx success value to a one-argument function. kind tells the call sites apart; every
 * kind passes the value on unchanged.
 */
class SuccessConsumerAdapter(val kind: Int, private val target: (Any?) -> Unit) :
    io.reactivex.functions.Consumer<Any?> {

    override fun accept(value: Any?) {
        target(value)
    }
}
