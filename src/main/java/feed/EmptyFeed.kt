/*
 * Feed that never yields items: each fetch emits a new empty list, yet hasMore stays true and
 * reset does nothing.
 */
package feed

import app.feed.ArticleItem
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable

class EmptyFeed(service: Service?) : BaseFeed(service) {
	override fun reset() = Unit
	override fun hasMore() = true
	override fun getSourceName(): String = ""
	override fun fetchData(): Observable<List<ArticleItem>> = Observable.just(ArrayList())
}
