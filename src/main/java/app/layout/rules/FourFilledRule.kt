/*
 * A layout rule that matches when there are at least four article items and each of the first four
 * has a non-null language. It claims four items and reports type 403.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FourFilledRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return articles.size >= 4 &&
                articles[0].article.language != null &&
                articles[1].article.language != null &&
                articles[2].article.language != null &&
                articles[3].article.language != null
    }

    override fun count(): Int = 4
    override fun getType(): Int = 403

}
