package app.books.catalog

import io.reactivex.Single

class RecentlyReleasedFilter(private val minCount: Int) : (BookPagedResult) -> Single<BookPagedResult> {
    override fun invoke(recentlyReleased: BookPagedResult): Single<BookPagedResult> {
        // Null books count as 0. With minCount 3, two books pass and three become an all-null
        // result.
        return if ((recentlyReleased.books?.size ?: 0) < minCount) {
            Single.just(recentlyReleased)
        } else {
            Single.just(BookPagedResult(null, null, null))
        }
    }
}
