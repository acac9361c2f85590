/*
 * Rule 205, count 4: it needs four article items with images on the first, second and fourth,
 * while the third is not checked. For example, images at positions 0, 1 and 3 match.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class ThreeOfFourRule : SortOrder {

    override fun count(): Int {
        return 4
    }

    override fun getType(): Int {
        return 205
    }

    override fun apply(data: LinkedList<*>): Boolean {
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        return items.size >= count() && items[0].article.image != null &&
                items[1].article.image != null && items[3].article.image != null
    }

}
