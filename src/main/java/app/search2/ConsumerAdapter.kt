package app.search2

/**
 * Forwards each error to the callback unchanged.
 */
class ConsumerAdapter(val callback: (Throwable) -> Unit) : xu.e_2<Throwable> {
    override fun accept(t: Throwable) =
        callback(t)
}
