package app.collections3

import android.util.Pair
import io.reactivex.functions.Consumer
import items.ListItem

/**
 * Shows a loaded page of rows. A page loaded in append mode (a dirty reset) replaces the rows
 * kept on screen; otherwise it goes after them, in place of the loading row. The post-load task
 * (retryAction) then runs once. A feed that stays empty shows the placeholder row.
 */
class FeedPageConsumer(private val adapter: HomeFeedAdapter, private val append: Boolean) : Consumer<List<ListItem>> {
    override fun accept(rows: List<ListItem>) {
        var start = 0
        if (append) {
            // clear() also empties pendingData, which already holds this page's held-back items.
            val pending = ArrayList(adapter.pendingData)
            adapter.clear()
            adapter.pendingData.addAll(pending)
            adapter.items.addAll(rows)
            adapter.notifyDataSetChanged()
        } else {
            adapter.removeLoadingItemIfPending()
            start = adapter.items.size
            adapter.items.addAll(rows)
            adapter.notifyItemRangeInserted(start, rows.size)
        }
        adapter.loading = false
        // Listeners (the my-library header) learn where the new rows went: (first index, count).
        adapter.pageSubject.onNext(Pair(start, rows.size))
        // An empty feed shows the adapter's placeholder row, when it has one.
        val placeholder = adapter.placeholderBlock
        if (placeholder != null && adapter.items.isEmpty()) {
            adapter.items.add(ListItem(placeholder))
            adapter.notifyItemInserted(0)
        }
        adapter.addFooterItem()
        val action = adapter.retryAction
        adapter.retryAction = null
        action?.run()
    }
}
