/*
 * Search feed for a QueryPayload, fetched 20 results per page at the current page number. When the
 * network is stable and no one is signed in, it builds a relevance-sorted search request and maps
 * it through ItemsResponseMapper. Otherwise it runs FullTextSearchTask. parseResponse turns search
 * hits into article entries and fetches their content by region id.
 */
package feed

import app.account.NetworkUtils
import app.bundles.ItemsResponseMapper
import app.catalog3.SearchRequestFactory
import app.catalog3.SortOrder
import app.di3.AppContext
import app.feed.ArticleItem
import app.feed.FeedItemFactory
import app.search.QueryPayload
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable
import io.reactivex.internal.operators.observable.ObservableFromCallable
import io.reactivex.internal.operators.single.SingleMap

class SearchFeed2(service: Service?, val params: QueryPayload) : BaseFeed(service) {
	var hasMore: Boolean = false
	var page = 0
	override fun getSourceName(): String = "search"

	override fun hasMore() = hasMore

	/**
	 * Goes back to the first page. Nothing here advances page.
	 */
	override fun reset() {
		hasMore = false
		page = 0
	}

	override fun parseResponse(
		arr: JsonArray,
		params: HashMap<String, String?>
	): SingleMap<*, *> {
		val mediaIds = HashSet<String?>()
		for (item in arr) {
			val obj = item.asJsonObject
			val regionId = obj.get("RegionId")
			// Hits without a RegionId are skipped. Each other hit gets Id and Type 1, matching the
			// article entries that the base parser looks for.
			if (regionId == null || regionId.isJsonNull) continue
			val mediaId = regionId.asString
			obj.addProperty("Id", mediaId)
			obj.addProperty("Type", 1)
			mediaIds.add(mediaId)
		}
		// Unlike the base parser, this always calls fetchByIds, even when no hit had a RegionId.
		return SingleMap(
			SingleMap(
				fetchByIds(mediaIds, params)
					.subscribeOn(io.reactivex.schedulers.Schedulers.computation()),
				ArticleDataJoiner(this, arr)
			),
			ArticleListMapper(FeedItemFactory)
		)
	}

	override fun fetchData(): Observable<List<ArticleItem>> {
		return if (NetworkUtils.isNetworkStateStable() && !AppContext.instance().account().isSignedIn)
			SingleFlatMapObservable(
				SearchRequestFactory.buildSearch(params, 20, page, SortOrder.Relevance)
					.subscribeOn(io.reactivex.schedulers.Schedulers.computation()),
				ItemsResponseMapper(2, this) as io.reactivex.functions.Function<Any?, Observable<List<ArticleItem>>>
			)
		else
			ObservableFromCallable(FullTextSearchTask(this)) as Observable<List<ArticleItem>>
	}

	override fun getQueryParams() = SearchParams()

	/**
	 * These fixed entries are sent on related-item fetches from prepareItems, where fetchByIds
	 * also adds the language.
	 */
	class SearchParams : HashMap<String, String?>() {
		init {
			put("socialInfoArticles","")
			put("comment","LatestByAll")
		}
	}

}
