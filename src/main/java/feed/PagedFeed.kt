package feed

import com.evsanor.pressreader.android.core.Service

/**
 * A feed the server hands out page by page: [token] is the server's key of the next page, as the
 * last response gave it, and null before the first page and after the last one.
 */
abstract class PagedFeed(service: Service?) : BaseFeed(service) {
	@JvmField
	var token: String? = null

	/** True until a page has come without a next-page token. */
	override fun hasMore(): Boolean = data.isEmpty() || token != null

	override fun reset() {
		token = null
		data.clear()
		articles.clear()
	}
}
