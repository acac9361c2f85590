/*
 * Rule 201, count 2: it matches when at least two article items exist and both the first and
 * second carry an image. The count() check keeps items[1] in range.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FirstTwoHaveContentRule : SortOrder {

    override fun count(): Int {
        return 2
    }

    override fun getType(): Int {
        return 201
    }

    override fun apply(data: LinkedList<*>): Boolean {
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        return items.size >= count() && items[0].article.image != null &&
                items[1].article.image != null
    }

}
