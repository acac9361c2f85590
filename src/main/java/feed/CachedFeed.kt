package feed

import app.feed.ArticleItem
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable

/**
 * A feed that keeps the pages it received (storeResponse) and can also load the items newer than
 * the first one it holds.
 */
abstract class CachedFeed(service: Service?) : BaseFeed(service) {
	abstract fun loadNewer(): Observable<List<ArticleItem>>
}
