/*
 * A three-item layout rule of type 411. It needs at least three articles, and only the first one
 * must have a non-null language.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class ThreeFirstFilledRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return articles.size >= 3 && articles[0].article.language != null
    }

    override fun count(): Int = 3
    override fun getType(): Int = 411

}
