/*
 * A three-item layout rule of type 414. The first two articles need a null language and summaries
 * of at least 350 characters, and the first also needs a caption of at least 60. The third article
 * needs a non-null language. Missing captions or summaries count as zero.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class ThreeSpecificRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        return articles.size >= 3 &&
                articles[0].article.language == null &&
                (articles[0].article.getCaption(true)?.text?.length ?: 0) >= 60 &&
                (articles[0].article.buildSummary()?.length ?: 0) >= 350 &&
                articles[1].article.language == null &&
                (articles[1].article.buildSummary()?.length ?: 0) >= 350 &&
                articles[2].article.language != null
    }

    override fun count(): Int = 3
    override fun getType(): Int = 414

}
