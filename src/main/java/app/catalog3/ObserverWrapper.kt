package app.catalog3

/**
 * Hands each value of a stream to a Kotlin function that returns the next stream (a
 * SingleSource), so the function can serve as an Rx flat-mapper (kind 0, the only kind used).
 */
class ObserverWrapper<T, R>(private val kind: Int, private val function: (Any?) -> Any?) :
    io.reactivex.functions.Function<T, io.reactivex.SingleSource<R>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: T): io.reactivex.SingleSource<R> = function(value) as io.reactivex.SingleSource<R>
}
