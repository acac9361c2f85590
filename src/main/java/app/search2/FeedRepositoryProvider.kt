package app.search2

import app.di3.AppContext

/**
 * Looks up the feed repository on every call. Callers receive Any and must cast it.
 */
class FeedRepositoryProvider : Function0<Any> {
    override fun invoke(): Any {
        return AppContext.getInstance().getFeedRepository()
    }

    companion object {
        val instance = FeedRepositoryProvider()
    }
}
