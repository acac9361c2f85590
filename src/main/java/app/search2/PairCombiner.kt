/*
 * Zip combiner for FetchSubscriptionsStep that pairs the catalog categories with the page-image
 * string, leaving both unchanged.
 */
package app.search2

import app.articles2.Category

object PairCombiner : (List<Category>, String) -> Pair<List<Category>, String> {
    override fun invoke(t1: List<Category>, t2: String): Pair<List<Category>, String> {
        return Pair(t1, t2)
    }
}
