/*
 * A three-item layout rule of type 410, with the same test as ThreeFirstLongRule. For example, a
 * lead article with a language, a 100-character caption and a 200-character summary scores exactly
 * 350 and passes.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class ThreeLongTextRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return articles.size >= 3 && articles[0].article.language != null &&
                1.5 * (articles[0].article.getCaption(true)?.text?.length ?: 0) + (articles[0].article.buildSummary()?.length ?: 0) >= 350
    }

    override fun count(): Int = 3
    override fun getType(): Int = 410

}
