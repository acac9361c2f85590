/*
 * A three-item layout rule of type 413. The lead article must have a null language, a caption of
 * at least 90 characters and a summary of at least 250. The second and third articles need a
 * non-null language.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class ThreeMixedRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return articles.size >= 3 &&
                articles[0].article.language == null &&
                articles[1].article.language != null &&
                articles[2].article.language != null &&
                (articles[0].article.getCaption(true)?.text?.length ?: 0) >= 90 &&
                (articles[0].article.buildSummary()?.length ?: 0) >= 250
    }

    override fun count(): Int = 3
    override fun getType(): Int = 413

}
