/*
 * Exposes one stored function as both an RxJava Consumer and a Function returning a SingleSource.
 * Both methods run the same delegate and differ only in the unchecked cast applied to it.
 */
package app.bundles

class FunctionAdapter2(
    private val delegate: Function1<*, *>,
    private val kind: Int
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, io.reactivex.SingleSource<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(it: Any?) {
        (delegate as Function1<Any?, Unit>).invoke(it)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(`object`: Any): io.reactivex.SingleSource<*> = (delegate as Function1<Any?, io.reactivex.SingleSource<*>>).invoke(`object`)
}
