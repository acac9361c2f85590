/*
 * Rule 210, count 3: it needs three article items but scores only the first one by its text.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class LongTextRule : SortOrder {
    override fun count(): Int {
        return 3
    }

    override fun getType(): Int {
        return 210
    }

    override fun apply(data: LinkedList<*>): Boolean {
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        // The score is caption length × 1.5 plus summary length, with a missing caption or summary
        // counted as 0. For example, a caption of 100 and a summary of 200 give 350, which
        // matches.
        return items.size >= count() &&
                (items[0].article.getCaption(true)?.text?.length ?: 0)  * 1.5 +
                (items[0].article.buildSummary()?.length ?: 0) >= 350.0
    }
}
