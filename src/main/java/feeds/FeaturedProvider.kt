package feeds

import app.bundles.ResponseAdapter
import app.feed.ArticleItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonArray
import feed.BaseFeed
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The featured articles of a service, page by page: "articles/GetFeatured" answers the "Items"
 * of a page, [page] counts the items had so far, and [hasMore] turns true once a page comes back
 * empty. ResponseAdapter reads each answer.
 */
class FeaturedProvider(service: Service?) : BaseFeed(service) {
    var hasMore: Boolean = false
    var page = 0

    override fun getSourceName(): String = "featured"

    override fun hasMore() = hasMore

    /** The next fetch starts from the first page again. */
    override fun reset() {
        hasMore = false
        page = 0
    }

    /** The query parameters of the article requests, read afresh for every page. */
    val queryParams: HashMap<String, String?>
        @JvmName("pageQueryParams") get() = getQueryParams()

    /** Turns a page's items into feed items, fetching the articles they name. */
    @Suppress("UNCHECKED_CAST")
    fun parseItems(items: JsonArray, params: HashMap<String, String?>): Single<Any?> =
        parseResponse(items, params) as Single<Any?>

    @Suppress("UNCHECKED_CAST")
    override fun fetchData(): Observable<List<ArticleItem>> {
        val request = ApiRequest(service, "articles/GetFeatured")
        request.addQueryParameter("offset", page.toString())
        return request.get()
            .flatMap { ResponseAdapter(this).apply(it) as Single<List<ArticleItem>> }
            .toObservable()
    }
}
