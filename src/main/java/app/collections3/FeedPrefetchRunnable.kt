package app.collections3

/** Loads the next page once the list is scrolled near its end (posted from bindItem), as the adapter's refresh does. */
class FeedPrefetchRunnable(private val adapter: HomeFeedAdapter) : Runnable {
    override fun run() {
        if (!adapter.loading) {
            adapter.refresh()
        }
    }
}
