/*
 * Runs a stored function either as an RxJava Consumer or as a Function producing an IntArray,
 * casting it unchecked on each call.
 */
package app.bundles

class MappingAdapter(
    private val kind: Int,
    private val invoke: Any?
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, IntArray> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(it: Any?) {
        (invoke as Function1<Any?, Any?>).invoke(it)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(`object`: Any): IntArray = (invoke as Function1<Any?, IntArray>).invoke(`object`)
}
