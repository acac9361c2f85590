/*
 * Rule 211 matches with any single article item, though count() reports 2; apply never consults
 * count().
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class MinOneRule : SortOrder {

    override fun count(): Int {
        return 2
    }

    override fun getType(): Int {
        return 211
    }

    override fun apply(data: LinkedList<*>): Boolean {
        return data.filterIsInstance(ArticleFeedItem::class.java).size >= 1
    }

}
