/*
 * Rule 208, count 1: it matches when the first article item has an image and a weight of at least
 * 3.0, so a weight of 2.9 fails.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FirstScoreAltRule : SortOrder {

    override fun count(): Int {
        return 1
    }

    override fun getType(): Int {
        return 208
    }

    override fun apply(data: LinkedList<*>): Boolean {
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        // The literal 1 stands where count() is used elsewhere; both are 1 here.
        return items.size >= 1 && items[0].article.image != null && items[0].article.weight >= 3.0
    }

}
