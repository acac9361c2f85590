/*
 * Rx Consumer that forwards each value to callback; every mode, including unknown ones, does the
 * same.
 */
package app.search2

class ConsumerWrapper(val callback: (Any?) -> Unit, val mode: Int) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(p1: Any?) {
        when (mode) {
            0 -> callback(p1)
            1 -> callback(p1)
            else -> callback(p1)
        }
    }
}
