package app.collections3

import app.feed.ArticleItem
import io.reactivex.functions.Function
import items.ListItem

/**
 * First step of a feed page: the loaded feed items (the List<ArticleItem> that BaseFeed.load
 * emits) become the adapter's rows (buildItems).
 */
class FeedItemsMapper(private val adapter: HomeFeedAdapter) : Function<Any?, List<ListItem>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(items: Any?): List<ListItem> = adapter.buildItems(items as List<ArticleItem>, null, null)
}
