/*
 * Rule 209, count 2: it matches when at least two article items exist and the second has an image;
 * the first is not checked.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class SecondHasContentRule : SortOrder {

    override fun count(): Int {
        return 2
    }

    override fun getType(): Int {
        return 209
    }

    override fun apply(data: LinkedList<*>): Boolean {
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        return items.size >= count() && items[1].article.image != null
    }

}
