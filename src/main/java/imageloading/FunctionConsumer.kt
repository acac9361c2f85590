/*
 * Lets one Kotlin lambda serve as an RxJava Consumer or BiConsumer; the call casts it to the
 * needed arity when it is invoked.
 */
package imageloading

import kotlin.jvm.internal.Lambda
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

class FunctionConsumer(f: Lambda<*>) : BiConsumer<Any?, Any?>, Consumer<Any?> {
    private val function: Function<*> = f

    /**
     * The lambda must take exactly one argument for this overload, since the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?) {
        (function as Function1<Any?, Unit>)(o)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?, o2: Any?) {
        (function as Function2<Any?, Any?, Unit>)(o, o2)
    }
}
