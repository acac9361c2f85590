/*
 * Wraps one handler lambda as both an RxJava Function and Consumer: apply returns its result,
 * while accept calls it and drops the result for any type.
 */
package app.articlepreview

class ConsumerAdapter(private val handler: (Any?) -> Any?, private val type: Int) : io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?> {

    override fun apply(p0: Any?): Any? = handler.invoke(p0)

    override fun accept(p0: Any?) {
        when (type) {
            1 -> handler.invoke(p0)
            else -> handler.invoke(p0)
        }

    }

}
