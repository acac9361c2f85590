package feed

import app.feed.ArticleItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Observable
import transforms.ArticleMapper

/**
 * The articles saved in one of a profile's collections (the bookmarks screen, or the app's feed
 * when it is configured to show a collection): paged by token, 20 items a page. No collection
 * means all of them ("all"); a non-empty [sourceId] names the profile whose collection it is.
 * The two flags are the callers' (both false wherever the feed is built) and change nothing here.
 */
class CollectionFeed @JvmOverloads constructor(
	service: Service?,
	@JvmField val sourceId: String?,
	@JvmField val collection: Collection?,
	flag1: Boolean = false,
	flag2: Boolean = false
) : PagedFeed(service) {

	override fun fetchData(): Observable<List<ArticleItem>> {
		val request = ApiRequest(service, "v1/collections/" + (collection?.id ?: "all") + "/items")
		if (!sourceId.isNullOrEmpty()) {
			request.addQueryParameter("source", sourceId)
		}
		token?.let { request.addQueryParameter("token", it) }
		request.addQueryParameter("pageSize", 20.toString())
		@Suppress("UNCHECKED_CAST")
		return io.reactivex.internal.operators.single.SingleFlatMap(
			request.get().observeOn(io.reactivex.schedulers.Schedulers.computation()),
			ArticleMapper(this) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<List<ArticleItem>>>
		).toObservable()
	}

	override fun getSourceName(): String = "collection"
}
