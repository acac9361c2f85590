package app.collections3

import io.reactivex.functions.Function
import items.ListItem

/** Last step of a feed page: the grid span of each new row (setSpans). */
class FeedSpanAssigner(private val adapter: HomeFeedAdapter) : Function<List<ListItem>, List<ListItem>> {
    override fun apply(items: List<ListItem>): List<ListItem> = adapter.setSpans(items.toMutableList())
}
