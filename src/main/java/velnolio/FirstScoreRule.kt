/*
 * Rule 202, count 1: it matches when the first article item has an image and a weight of at least
 * 3.0. The size check against count() keeps items[0] in range.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FirstScoreRule : SortOrder {

    override fun count(): Int {
        return 1
    }

    override fun getType(): Int {
        return 202
    }

    override fun apply(data: LinkedList<*>): Boolean {
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        return items.size >= count() && items[0].article.image != null && items[0].article.weight >= 3.0
    }

}
