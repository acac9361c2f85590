package app.bundles

class MappingAdapter(
    private val kind: Int,
    private val invoke: Any?
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, IntArray>, androidx.compose.ui.graphics.colorspace.DoubleFunction {
    /**
     * invoke(Double) needs invoke to be a j1.p_2, while accept and apply need a function, so one instance
     * serves one role.
     */
    override fun invoke(d: Double): Double = (invoke as j1.p_2).let { mw.i_2.g(it.k.a(d), it.e, it.f) }

    @Suppress("UNCHECKED_CAST")
    override fun accept(it: Any?) {
        (invoke as Function1<Any?, Any?>).invoke(it)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(`object`: Any): IntArray = (invoke as Function1<Any?, IntArray>).invoke(`object`)
}
