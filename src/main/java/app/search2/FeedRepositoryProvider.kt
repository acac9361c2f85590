package app.search2

import app.di3.AppContext

/**
 * Looks up the hotspot controller (MirovikController) on every call. Callers receive Any and must cast it.
 */
class FeedRepositoryProvider : Function0<Any> {
    override fun invoke(): Any {
        return AppContext.getInstance().mirovikController()
    }

    companion object {
        val instance = FeedRepositoryProvider()
    }
}
