/*
 * Returns the Boolean second part of a pair and ignores the first.
 */
package app.catalog3

object BooleanExtractor : Function1<Pair<*, Boolean>, Boolean> {
    override fun invoke(data: Pair<*, Boolean>): Boolean {
        return data.second
    }
}
