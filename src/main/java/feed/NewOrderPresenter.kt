package feed

import app.account.NetworkUtils
import app.di3.AppContext
import app.feed.ArticleItem
import app.feed.FeedItemFactory
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import io.reactivex.Observable
import java.io.File

/**
 * Serves the items of [source] and keeps the raw pages handed to it (update, storeResponse) in a
 * file named after [cacheKey], so that the kept items can be shown again while the network is not
 * stable.
 */
class NewOrderPresenter(@JvmField val source: BaseFeed, @JvmField val cacheKey: String) : BaseFeed(source.service) {

	override fun reset() {
		source.reset()
		data.clear()
		articles.clear()
	}

	override fun getQueryParams(): HashMap<String, String?> = source.getQueryParams()

	override fun hasMore(): Boolean = source.hasMore()

	override fun getSourceName(): String = source.getSourceName()

	override fun setService(service: Service?) {
		super.setService(service)
		source.setService(service)
	}

	/**
	 * The source's next page. Without a stable network an empty feed shows the kept items instead,
	 * and nothing is asked of the source.
	 */
	override fun fetchData(): Observable<List<ArticleItem>> {
		if (data.isEmpty() && !NetworkUtils.isNetworkStateStable()) {
			@Suppress("UNCHECKED_CAST")
			return Observable.fromCallable { readCache(0) }
				.map { ArticleListMapper(FeedItemFactory).apply(it) as List<ArticleItem> }
		}
		return source.fetchData()
	}

	override fun storeResponse(array: JsonArray, direction: Int, cacheType: Int) {
		update(array, direction, cacheType)
	}

	/**
	 * Keeps a received page: direction 1 after the kept items, any other before them; cacheType 0
	 * is the feed itself, any other its related stories. A failed write is only logged.
	 */
	fun update(array: JsonArray, direction: Int, cacheType: Int) {
		try {
			val kept = readCache(cacheType)
			val merged = JsonArray()
			if (direction == 1) {
				merged.addAll(kept)
				merged.addAll(array)
			} else {
				merged.addAll(array)
				merged.addAll(kept)
			}
			cacheFile(cacheType).writeText(merged.toString())
		} catch (e: Exception) {
			timber.log.Timber.e(e)
		}
	}

	/** The kept items; an empty array when none are kept or the file can't be read. */
	fun readCache(cacheType: Int): JsonArray {
		val file = cacheFile(cacheType)
		if (!file.exists()) {
			return JsonArray()
		}
		return try {
			JsonParser().parse(file.readText()).asJsonArray
		} catch (e: Exception) {
			timber.log.Timber.e(e)
			JsonArray()
		}
	}

	fun cacheFile(cacheType: Int): File =
		File(AppContext.instance().context.filesDir, "feed_" + cacheKey + if (cacheType == 0) "" else "_related")
}
