/*
 * A four-item layout rule of type 406. The first two articles need a non-null language, and the
 * third and fourth each need a text score of at least 250.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FourLongTextRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        // The score is 1.5 times the caption length plus the summary length. For example, a
        // 100-character caption and a 100-character summary score exactly 250 and pass.
        return articles.size >= 4 &&
                articles[0].article.language != null &&
                articles[1].article.language != null &&
                1.5 * (articles[2].article.getCaption(true)?.text?.length ?: 0) + (articles[2].article.buildSummary()?.length ?: 0) >= 250 &&
                1.5 * (articles[3].article.getCaption(true)?.text?.length ?: 0) + (articles[3].article.buildSummary()?.length ?: 0) >= 250
    }

    override fun count(): Int = 4
    override fun getType(): Int = 406

}
