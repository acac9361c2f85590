/*
 * Rx error Consumer that forwards each Throwable to the callback.
 */
package app.search2

class ConsumerAdapter(val callback: (Throwable) -> Unit) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) =
        callback(t)
}
