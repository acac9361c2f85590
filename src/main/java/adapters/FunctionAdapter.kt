package adapters

/**
 * Hands a Kotlin function to Rx where an io.reactivex Function is taken (map, flatMap); apply
 * returns the function's result.
 */
class FunctionAdapter<T, R>(private val function: (T) -> R) : io.reactivex.functions.Function<T, R> {
    override fun apply(t: T): R = function.invoke(t)
}
