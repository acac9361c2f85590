/*
 * Rule 207, count 4: at least four article items must be present, yet only the first three are
 * tested for images. The fourth item's content is not checked.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FourthReplyRule : SortOrder {
    override fun count(): Int {
        return 4
    }

    override fun getType(): Int {
        return 207
    }

    override fun apply(data: LinkedList<*>): Boolean {
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        return items.size >= count() && items[0].article.image != null &&
                items[1].article.image != null && items[2].article.image != null
    }
}
