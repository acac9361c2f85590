/*
 * Returns the String first part of a pair and ignores the second.
 */
package app.catalog3

object StringExtractor : Function1<Pair<String, *>, String> {
    override fun invoke(data: Pair<String, *>): String {
        return data.first
    }
}
