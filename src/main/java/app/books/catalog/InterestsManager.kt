package app.books.catalog

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import catalog.Interest
import catalog2.ConfigOptions
import catalog2.TagSearchRepository

class InterestsManager(private val service: Service) {
    companion object {
        /**
         * Appends each new interest not already present by equals, including repeats within
         * newInterests; existing [A, B] with new [B, C, C] becomes [A, B, C] and returns 1.
         */
        fun mergeInterests(interests: MutableList<Interest>, newInterests: List<Interest>): Int {
            var added = 0
            newInterests.forEach {
                if (!interests.contains(it)) {
                    interests.add(it)
                    added += 1
                }
            }
            return added
        }
    }

    val cacheLimit = 150
    /**
     * Tag search cache capped at cacheLimit, 150.
     */
    private val cache = TagSearchRepository(ConfigOptions(cacheLimit))
    private val interests = arrayListOf<Interest>()
    /**
     * Running total of interests added, passed as the third argument of the next search.
     */
    private var newInterestCount = 0
    var query: String = ""

    @Synchronized
    fun searchInterests(): Single<List<Interest>> {
        // Read once under the lock, so a later query change does not affect this search.
        val query = this.query
        // An empty query emits an empty list without calling the cache.
        return if (query.isEmpty()) {
            Single.just(emptyList())
        } else {
            cache.searchTags(service, query, newInterestCount).map { foundInterests ->
                synchronized(this@InterestsManager) { newInterestCount += mergeInterests(interests, foundInterests) }
                foundInterests
            }
        }
    }
}
