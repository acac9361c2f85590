/*
 * Turns a (Long) callback into a value/error pair handler; nulls and errors are dropped.
 */
package imageloading

internal class LongCallbackAdapter(private val callback: (Long) -> Unit) : Function2<Long?, Throwable?, Unit> {
    override operator fun invoke(value: Long?, error: Throwable?) {
        value?.let(callback)
    }
}
