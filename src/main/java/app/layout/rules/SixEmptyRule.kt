/*
 * A layout rule that matches only when the first six article items all have a null language. Fewer
 * than six articles never match. It claims six items and reports type 409.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class SixEmptyRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return if (articles.size >= 6) {
            val firstSix = articles.take(6)
            val empty: MutableList<ArticleFeedItem> = ArrayList()
            for (articleFeedItem in firstSix) {
                if (articleFeedItem.article.language == null) empty.add(articleFeedItem)
            }
            empty.size == 6
        } else false
    }

    override fun count(): Int = 6
    override fun getType(): Int = 409

}
