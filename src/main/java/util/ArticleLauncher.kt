package util

/**
 * The launch of an article that waits for something first (an order, a refreshed issue).
 */
object ArticleLauncher {

    /** Told whether what the launch waited for is ready; true opens the refreshed issue. */
    interface ReadyListener {
        fun onReady(ready: Boolean)
    }
}
