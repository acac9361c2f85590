package app.articlepreview

import xu.b_2
import xu.e_2

/**
 * Passes consumed values to a Kotlin function of one or two arguments.
 */
@Suppress("UNCHECKED_CAST")
internal class BiConsumerAdapter(private val delegate: Function<*>, private val tag: Int) : e_2<Any?>, b_2<Any?, Any?> {
    /**
     * One-argument calls need a Function1 delegate, else the cast fails when called; the tag does
     * not change the call.
     */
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
     * Two-argument calls need a Function2 delegate; the tag is not consulted.
     */
    override fun accept(t: Any?, u: Any?) {
        (delegate as Function2<Any?, Any?, Unit>).invoke(t, u)
    }
}
