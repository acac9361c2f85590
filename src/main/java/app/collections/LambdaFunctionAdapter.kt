/*
 * Adapts a one-argument function as both an RxJava Consumer and Function; ProfileLoader uses it to
 * map the collections JSON through JsonArrayMapper.
 */
package app.collections

import app.data.CollectionSource

class LambdaFunctionAdapter(@JvmField val kind: Int, @JvmField val target: Function1<*, *>) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    override fun accept(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            1 -> (target as Function1<Any?, Any?>).invoke(t)
            else -> (target as Function1<Any?, Any?>).invoke(t)
        }
    }

    /**
     * The result is cast to CollectionSource, so target must return one or the call throws
     * ClassCastException.
     */
    override fun apply(t: Any?): CollectionSource {
        @Suppress("UNCHECKED_CAST")
        return (target as Function1<Any?, CollectionSource>).invoke(t)
    }

}
