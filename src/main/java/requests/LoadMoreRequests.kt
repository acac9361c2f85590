package requests

import app.search2.LatestIssuesRepository

/**
 * Takes the load-more requests of the publication details grid: each loads the remaining issues
 * of its publication, once the first page is in and while nothing is loading.
 */
class LoadMoreRequests(private val issues: () -> LatestIssuesRepository) {
    fun emit(request: LoadMoreRequest) {
        issues().loadAllIfNeeded(Pair(request.service, request.publicationId))
    }
}
