package feed

import app.feed.ArticleItem
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable as Observable2

class EmptyFeed(service: Service?) : BaseFeed(service) {
	override fun reset() = Unit
	override fun hasMore() = true
	override fun getSourceName(): String = ""
	/**
	 * Fetching always yields an empty list, whatever the service.
	 */
	override fun fetchData(): Observable2<List<ArticleItem>> = Observable2.just(ArrayList())
}
