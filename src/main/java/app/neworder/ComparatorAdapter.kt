/*
 * Adapts a two-argument Int function into a Comparator by passing each pair to it.
 */
package app.neworder

class ComparatorAdapter(private val comparator: Function2<Any?, Any?, Int>) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?): Int = comparator.invoke(p0, p1)
}
