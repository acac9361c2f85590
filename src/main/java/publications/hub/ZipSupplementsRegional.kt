/*
 * Pairs supplements with regional editions after checking that both are lists, matching the pair
 * shape that CatalogSplitHandler reads.
 */
package publications.hub

internal object ZipSupplementsRegional : (Any?, Any?) -> Any? {
    override fun invoke(supplements: Any?, regionalEditions: Any?): Any {
        supplements as List<*>
        regionalEditions as List<*>
        return Pair(supplements, regionalEditions)
    }
}
