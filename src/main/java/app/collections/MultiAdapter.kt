/*
 * Adapts any function value to RxJava's Consumer and Function. Both paths cast target to a
 * one-argument Function1 only at call time, so a target of another arity fails with
 * ClassCastException when first used.
 */
package app.collections

class MultiAdapter(@JvmField val target: Function<*>, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?>,
    io.reactivex.functions.Function<Any?, Any?> {
    override fun accept(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(t)
            2 -> (target as Function1<Any?, Any?>).invoke(t)
            3 -> (target as Function1<Any?, Any?>).invoke(t)
            else -> (target as Function1<Any?, Any?>).invoke(t)
        }
    }

    /**
     * The result is cast unchecked, so target must return a io.reactivex.SingleSource or the caller fails.
     */
    override fun apply(t: Any?): io.reactivex.SingleSource<*> {
        @Suppress("UNCHECKED_CAST")
        return (target as Function1<Any?, io.reactivex.SingleSource<*>>).invoke(t)
    }

}
