/*
 * Adapts one stored function to RxJava's Consumer and BiConsumer: single-value accept always
 * invokes it as Function1 whatever the tag, and two-value accept invokes it as Function2.
 */
package app.articlepreview

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

/**
 * Passes consumed values to a Kotlin function of one or two arguments.
 */
@Suppress("UNCHECKED_CAST")
internal class BiConsumerAdapter(private val delegate: Function<*>, private val tag: Int) : Consumer<Any?>, BiConsumer<Any?, Any?> {
    override fun accept(t: Any?) {
        when (tag) {
            0 -> (delegate as Function1<Any?, Unit>).invoke(t)
            1 -> (delegate as Function1<Any?, Unit>).invoke(t)
            2 -> (delegate as Function1<Any?, Unit>).invoke(t)
            3 -> (delegate as Function1<Any?, Unit>).invoke(t)
            else-> (delegate as Function1<Any?, Unit>).invoke(t)
        }
    }

    /**
     * Only valid when the delegate really is a two-argument function; otherwise the cast throws
     * ClassCastException.
     */
    override fun accept(t: Any?, u: Any?) {
        (delegate as Function2<Any?, Any?, Unit>).invoke(t, u)
    }
}
