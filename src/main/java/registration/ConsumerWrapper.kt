/*
 * Exposes a Kotlin one-argument function as an RxJava Consumer by invoking it for each accepted
 * item.
 */
package registration

class ConsumerWrapper<T>(private val function: Function1<T, Unit>, private val kind: Int) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        when (kind) {
            0 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
