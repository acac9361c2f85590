/*
 * Rule 206, count 3: it weighs the text of the second and third article items against the first.
 */
package velnolio

import app.feed.ArticleFeedItem
import app.feed.estimateTextWeight
import app.sorting.api.SortOrder
import java.util.LinkedList

class WeightedLengthRule : SortOrder {
    override fun count(): Int {
        return 3
    }

    override fun getType(): Int {
        return 206
    }

    override fun apply(data: LinkedList<*>): Boolean {
        val items: List<ArticleFeedItem> = data.filterIsInstance(ArticleFeedItem::class.java)
        // The rule matches when items 1 and 2 have images and twice their summed
        // estimateTextWeight is at least item 0's weight plus its summary length. For example,
        // weights 40 and 30 give 140, which matches a first item of weight 100 with a 40-character
        // summary.
        return items.size >= count() &&
                items[1].article.image != null &&
                items[2].article.image != null &&
                (items[1].estimateTextWeight() + items[2].estimateTextWeight()) * 2 >=
                        (items[0].estimateTextWeight() + (items[0].article.buildSummary()?.length ?: 0))

    }

}
