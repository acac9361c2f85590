package app.functional2

import app.articles2.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Fetches the latest issues of the given (stored) publications of the manager's service.
 */
class LatestIssueMapper(private val manager: CatalogManager) :
    Function<List<Publication2>, SingleSource<List<Publication2>>> {
    override fun apply(publications: List<Publication2>): SingleSource<List<Publication2>> =
        manager.fetchLatestReadIssues(publications)
}
