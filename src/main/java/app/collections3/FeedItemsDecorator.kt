package app.collections3

import io.reactivex.functions.Function
import items.ListItem

/** Second step of a feed page: view types and widths of the new rows (decorateItems). */
class FeedItemsDecorator(private val adapter: HomeFeedAdapter) : Function<List<ListItem>, List<ListItem>> {
    override fun apply(items: List<ListItem>): List<ListItem> = adapter.decorateItems(items)
}
