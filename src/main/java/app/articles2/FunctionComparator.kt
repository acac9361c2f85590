/*
 * Adapts a two-argument Kotlin function into a java.util.Comparator by delegation.
 */
package app.articles2

import java.util.Comparator

class FunctionComparator<T>(val function: (T, T) -> Int) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int = function(o1, o2)

}
