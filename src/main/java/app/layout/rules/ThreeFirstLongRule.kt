/*
 * A three-item layout rule of type 404. The lead article needs a non-null language and a score of
 * at least 350, counting 1.5 times the caption length plus the summary length.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class ThreeFirstLongRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java)
        return articles.size >= 3 &&
                articles[0].article.language != null &&
                1.5 * (articles[0].article.getCaption(true)?.text?.length ?: 0) + (articles[0].article.buildSummary()?.length ?: 0) >= 350
    }

    override fun count(): Int = 3
    override fun getType(): Int = 404

}
