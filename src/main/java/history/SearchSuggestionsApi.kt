package history

import app.search.HistoryEntry
import app.search.SearchDatabase
import app.search.SearchHistoryQuery
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Reads the saved search queries (the recent searches) from the search database.
 */
object SearchSuggestionsApi {

    /** The newest distinct queries starting with [query] (all of them when it is empty), at most [limit]. */
    fun loadRecentSearches(store: SearchDatabase, limit: Int, query: String): Single<List<HistoryEntry>> =
        Single.fromCallable(SearchHistoryQuery(store, query))
            .map { it.take(limit) }
            .subscribeOn(Schedulers.io())
}
