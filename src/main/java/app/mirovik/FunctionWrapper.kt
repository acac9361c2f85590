/*
 * Lets one Kotlin function act as an RxJava Consumer, a Function returning a SingleSource, or a
 * Predicate, casting its result where needed.
 */
package app.mirovik

class FunctionWrapper<T>(private val kind: Int, private val action: Function1<T, Any?>) :
    io.reactivex.functions.Consumer<T>, io.reactivex.functions.Function<T, io.reactivex.SingleSource<*>>, io.reactivex.functions.Predicate<T> {

    override fun accept(t: T) {
        // Both branches behave the same, so kind has no effect here.
        when (kind) {
            0 -> action.invoke(t)
            else -> action.invoke(t)
        }
    }

    override fun apply(t: T): io.reactivex.SingleSource<*> {
        return when (kind) {
            1 -> action.invoke(t) as io.reactivex.SingleSource<*>
            else -> action.invoke(t) as io.reactivex.SingleSource<*>
        }
    }

    /**
     * The action must return a Boolean, or this cast throws.
     */
    override fun test(t: T): Boolean {
        return action.invoke(t) as Boolean
    }

}
