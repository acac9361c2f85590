package callbacks

/**
 * Hands an Rx error to a one-argument function. kind tells the call sites apart; every kind
 * passes the error on unchanged.
 */
class ErrorConsumerAdapter(val kind: Int, private val target: (Throwable) -> Unit) :
    io.reactivex.functions.Consumer<Throwable> {

    override fun accept(error: Throwable) {
        target(error)
    }
}
