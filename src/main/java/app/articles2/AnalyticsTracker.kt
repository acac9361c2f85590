package app.articles2

import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.functions.BiFunction

/**
 * Joins the latest-issue information with the stored recently-read issues (see
 * CatalogManager.fetchLatestReadIssues): the latest-issue list goes on once both have arrived.
 */
class AnalyticsTracker : BiFunction<List<Publication2>, Any, List<Publication2>> {
    override fun apply(latestIssues: List<Publication2>, recentOrdersSaved: Any): List<Publication2> = latestIssues
}
