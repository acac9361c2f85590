/*
 * Rule 203, count 2: it matches whenever at least two ArticleFeedItem entries are present,
 * regardless of their content; other element types are not counted.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class MinTwoRule : SortOrder {

    override fun count(): Int {
        return 2
    }

    override fun getType(): Int {
        return 203
    }

    override fun apply(data: LinkedList<*>): Boolean {
        return data.filterIsInstance(ArticleFeedItem::class.java).size >= count()
    }

}
