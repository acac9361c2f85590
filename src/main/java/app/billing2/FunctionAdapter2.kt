package app.billing2

import hw.Function1
import hw.Function2
import xu.BiConsumer

/**
 * Lets one wrapped function serve as a two-argument callback or as a one-argument mapper that must
 * return a List.
 */
class FunctionAdapter2(@JvmField val function: uv.Function<*>) : BiConsumer<Any?, Any?>, xu.Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?, u: Any?) {
        (function as Function2<Any?, Any?, Any?>).invoke(t, u)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): List<*> = (function as Function1<Any?, Any?>).invoke(t) as List<*>
}
