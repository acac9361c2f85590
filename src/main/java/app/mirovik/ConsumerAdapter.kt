/*
 * Adapts a Kotlin function to an RxJava Consumer or BiConsumer by casting it to a one- or
 * two-argument function.
 */
package app.mirovik

class ConsumerAdapter<T>(private val target: Function<*>, private val kind: Int) : io.reactivex.functions.Consumer<T>, io.reactivex.functions.BiConsumer<T, T> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: T) {
        // Both kinds invoke the target the same way.
        when (kind) {
            0 -> (target as Function1<T, Unit>).invoke(t)
            else -> (target as Function1<T, Unit>).invoke(t)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: T, u: T) {
        (target as Function2<T, T, Unit>).invoke(t, u)
    }

}
