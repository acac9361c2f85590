/*
 * A layout rule that matches any list with at least three article items, regardless of content,
 * and reports type 412.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class ThreeCountRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return articles.size >= 3
    }

    override fun count(): Int = 3
    override fun getType(): Int = 412

}
