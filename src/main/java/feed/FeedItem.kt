package feed

import app.catalog3.HomeFeedRequests
import app.feed.ArticleItem
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import transforms.ArticleMapper

/**
 * The home feed (top news) of the current service: its items page by page, 20 a page, each page
 * asked for with the token the previous one gave.
 */
class FeedItem(service: Service?) : PagedFeed(service) {

	override fun fetchData(): Observable<List<ArticleItem>> {
		@Suppress("UNCHECKED_CAST")
		return io.reactivex.internal.operators.single.SingleFlatMap(
			(HomeFeedRequests.getHomeFeed(token, 1, 20, null) as io.reactivex.Single<Any>)
				.observeOn(io.reactivex.schedulers.Schedulers.computation()),
			ArticleMapper(this) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<List<ArticleItem>>>
		).toObservable()
	}

	override fun getSourceName(): String = "topnews"
}
