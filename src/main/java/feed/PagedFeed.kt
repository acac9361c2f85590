package feed

import com.evsanor.pressreader.android.core.Service

/**
 * A feed the server hands out page by page: [token] is the server's key of the next page, as the
 * last response gave it, and null before the first page and after the last one.
 */
abstract class PagedFeed(service: Service?) : BaseFeed(service) {
	@JvmField
	var token: String? = null

	/** Set once a page has come without a next-page token (ArticleMapper). */
	@JvmField
	var ended = false

	/** True once the last page has come (the adapters load while this is false). */
	override fun hasMore(): Boolean = ended

	override fun reset() {
		token = null
		ended = false
		data.clear()
		articles.clear()
	}
}
