package history

import app.catalog3.SearchRequests
import app.search.HistoryEntry
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Reads the recent searches: the queries the server keeps in the reader's search history (the
 * article searches the reader ran), which the suggestions' dismiss clears there (fts/RemoveHistory).
 */
object SearchSuggestionsApi {

    /** The newest queries of [searchArea] starting with [query] (all of them when it is empty), at most [limit]. */
    @Suppress("UNCHECKED_CAST")
    fun loadRecentSearches(searchArea: Int, limit: Int, query: String): Single<List<HistoryEntry>> =
        (SearchRequests.getHistory(searchArea, limit, query) as Single<List<HistoryEntry>>)
            .subscribeOn(Schedulers.io())
}
