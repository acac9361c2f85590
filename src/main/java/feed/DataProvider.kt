package feed

import app.feed.ArticleItem
import app.layout2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonArray
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

/**
 * The articles similar to one article ([options]), as the data provider screen lists them: one
 * page fetched from the service, with the article itself shown first as a banner
 * ([TopBannerAdder]).
 */
class DataProvider(service: Service?) : BaseFeed(service) {

    /** The article the similar ones are found for; read by [TopBannerAdder]. */
    @JvmField
    var article: Article? = null

    /** Set before the first load. */
    var options: Article?
        get() = article
        set(value) {
            article = value
        }

    /** The screen's title: the source article's headline (its title field holds its id). */
    val title: String?
        get() = article?.getCaption(true)?.text

    private var loaded = false

    override fun reset() {
        data.clear()
        articles.clear()
        loaded = false
    }

    /** True once the one page has come (the adapters load while this is false). */
    override fun hasMore(): Boolean = loaded

    override fun getSourceName(): String = "similars"

    @Suppress("UNCHECKED_CAST")
    override fun fetchData(): Observable<List<ArticleItem>> {
        val source = article
        if (loaded || source == null) {
            return Observable.just(emptyList())
        }
        loaded = true
        val request = ApiRequest(service, "v1/articles/" + source.rootTitle + "/similars")
        request.addQueryParameter("articleFields", Integer.toString(3439))
        return request.get()
            .flatMap { json ->
                val items = if (json.isJsonObject && json.asJsonObject.has("items")) json.asJsonObject.getAsJsonArray("items") else JsonArray()
                parseResponse(items, getQueryParams()) as Single<List<ArticleItem>>
            }
            .doOnSuccess(TopBannerAdder(this, true) as Consumer<in List<ArticleItem>>)
            .toObservable()
    }
}
