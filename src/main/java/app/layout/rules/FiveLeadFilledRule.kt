/*
 * A layout rule that needs at least five article items, of which only the first three must have a
 * non-null language. It claims five items and reports type 405.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FiveLeadFilledRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return articles.size >= 5 &&
                articles[0].article.language != null &&
                articles[1].article.language != null &&
                articles[2].article.language != null
    }

    override fun count(): Int = 5
    override fun getType(): Int = 405

}
