/*
 * A layout rule that matches any list holding at least four article items, whatever their content,
 * and reports type 402.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FourCountRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val filter = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return filter.size >= 4
    }

    override fun count(): Int = 4
    override fun getType(): Int = 402

}
