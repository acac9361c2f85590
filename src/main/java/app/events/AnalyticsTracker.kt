package app.events

/**
 * The data of four resources taken together (Resource.zip4), in their order.
 */
data class AnalyticsTracker<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
