/*
 * While the list scrolls down, gives each visible article holder a parallax height. That height is
 * how far the holder's top sits below three quarters of the RecyclerView's height.
 */
package app.reading.helpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articlepreview.ArticleViewHolderBase
import app.collections3.HomeFeedAdapter as FlowAdapter

class ScrollPreloadListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls and passes with dy of 0 leave the parallax heights as they were.
        if (dy <= 0) {
            return
        }
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val adapter = recyclerView.adapter as FlowAdapter
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION) {
            return
        }
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (lastVisible == RecyclerView.NO_POSITION) {
            return
        }

        // For example, a height of 1000 gives a trigger of 750; an item whose top is at 900 gets
        // 150, and one whose top is at 600 is clamped to 0.
        val triggerHeight = (recyclerView.height * 3) / 4

        for (i in firstVisible until lastVisible + 1) {
            // Stops at positions beyond the adapter's items, so no holder is looked up for rows
            // the list does not hold.
            if (i >= adapter.items.size) {
                break
            }
            val holder = recyclerView.findViewHolderForLayoutPosition(i)
            if (holder is ArticleViewHolderBase<*>) {
                val itemView = layoutManager.findViewByPosition(i)
                if (itemView != null) {
                    val diff = Math.max(0, itemView.top - triggerHeight)
                    holder.setParallaxHeight(diff)
                }
            }
        }
    }
}
