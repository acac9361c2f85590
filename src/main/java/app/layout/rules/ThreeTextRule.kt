/*
 * A three-item layout rule of type 415 that checks only the lead article's text and ignores every
 * language.
 */
package app.layout.rules

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.sorting.api.SortOrder
import java.util.LinkedList

class ThreeTextRule: SortOrder {

    override fun apply(items: LinkedList<*>): Boolean {
        val articles = items.filterIsInstance(
            ArticleFeedItem::class.java
        )
        // Because && binds tighter than ||, this passes with a caption of at least 30 and a
        // summary of at least 350, or a caption of at least 60 and a summary of at least 150. For
        // example, caption 45 with summary 200 fails both.
        return  articles.size >= 3 &&
                ((articles[0].article.getCaption(true)?.text?.length ?: 0) >= 30 &&
                (articles[0].article.buildSummary()?.length ?: 0) >= 350 ||
                (articles[0].article.getCaption(true)?.text?.length ?: 0) >= 60 &&
                (articles[0].article.buildSummary()?.length ?: 0) >= 150)
    }

    override fun count(): Int = 3
    override fun getType(): Int = 415

}
