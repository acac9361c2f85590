/*
 * Wraps a two-argument Kotlin function as an RxJava BiFunction, casting whatever it returns to a
 * Pair.
 */
package app.library.sync

class BiFunctionAdapter(
        val function: Function2<kotlin.Any, kotlin.Any, kotlin.Any>)
    : io.reactivex.functions.BiFunction<kotlin.Any, kotlin.Any, Pair<kotlin.Any, kotlin.Any>> {

    override fun apply(t1: kotlin.Any, t2: kotlin.Any) =
            function.invoke(t1, t2) as Pair<kotlin.Any, kotlin.Any>
}
