/*
 * A four-item layout rule of type 407. The first two articles need a non-null language. The third
 * and fourth need captions longer than 30 characters, and a missing caption counts as zero.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class FourLongParagraphsRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return articles.size >= 4 &&
                articles[0].article.language != null && articles[1].article.language != null &&
                (articles[2].article.getCaption(true)?.text?.length ?: 0) > 30 &&
                (articles[3].article.getCaption(true)?.text?.length ?: 0) > 30
    }

    override fun count(): Int = 4
    override fun getType(): Int = 407

}
