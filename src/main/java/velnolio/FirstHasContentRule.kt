/*
 * Sort rule of type 204 needing three article items; it matches when at least three are present
 * and the first has an image.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FirstHasContentRule : SortOrder {

    override fun count(): Int {
        return 3
    }

    override fun getType(): Int {
        return 204
    }

    override fun apply(data: LinkedList<*>): Boolean {
        // Indexes count only ArticleFeedItem entries, and all other list elements are skipped.
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        return items.size >= count() && items[0].article.image != null
    }

}
