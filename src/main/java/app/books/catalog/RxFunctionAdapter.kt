/*
 * Exposes one Kotlin function as both an RxJava Function and a Consumer. apply returns the
 * function's result for every kind, while accept calls it and discards the result.
 */
package app.books.catalog

class RxFunctionAdapter<T, R>(
    private val function: (T) -> R,
    private val kind: Int
) : io.reactivex.functions.Function<T, R>, io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
    
    override fun apply(t: T): R {
        return when (kind) {
            0 -> function(t)
            else -> function(t)
        }
    }
}
