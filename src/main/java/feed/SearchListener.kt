package feed

import app.config.AppConfiguration
import app.feed.ArticleItem
import io.reactivex.Observable

/**
 * The feed under the article search results. The search screen puts the results into the list
 * itself (SearchResultsArticlesAdapter), so this feed fetches nothing and has no further pages; its
 * service, the current one, is the one the result cards are bound with.
 */
class SearchListener(search: AppConfiguration.Search) : BaseFeed(app.gallery.ServiceProvider.getService()) {
	override fun reset() = Unit
	override fun hasMore() = false
	override fun getSourceName(): String = "search"
	override fun fetchData(): Observable<List<ArticleItem>> = Observable.just(ArrayList())
}
