package app.reading.helpers

/**
 * Posted on the event bus when an article's votes change: votes holds the current vote (positive
 * up, negative down, zero none), the up-vote count and the down-vote count, in that order.
 */
class ArticleEvent(@JvmField val articleKey: String, @JvmField val votes: IntArray)
