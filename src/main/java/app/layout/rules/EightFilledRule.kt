/*
 * A layout rule that matches only when the first eight article items all have a non-null language.
 * It claims eight items and reports type 408.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class EightFilledRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        // Non-article entries are dropped, so the counts and positions refer to article items
        // only.
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return if (articles.size >= 8) {
            val firstFive = articles.take(8)
            val filled: MutableList<ArticleFeedItem> = ArrayList()
            for (articleFeedItem in firstFive) {
                if (articleFeedItem.article.language != null) filled.add(articleFeedItem)
            }

            filled.size == 8
        } else false
    }

    override fun count(): Int = 8
    override fun getType(): Int = 408

}
