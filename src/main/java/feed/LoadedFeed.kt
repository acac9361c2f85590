/*
 * Feed over items it already holds: fetchData re-emits its own data list, and replaceArticle
 * builds new lists rather than editing them in place.
 */
package feed

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.layout2.Article
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable

class LoadedFeed(service: Service?) : BaseFeed(service) {
	override fun reset() = Unit
	override fun hasMore() = true
	override fun getSourceName(): String = ""
	override fun fetchData(): Observable<List<ArticleItem>> = Observable.just(data)
	override fun replaceArticle(article: Article) {
		articles = articles.map { if (it.title == article.title) article else it }.toMutableList()
		// filterIsInstance drops every item that is not an ArticleFeedItem from data on each
		// replace.
		data = data.filterIsInstance<ArticleFeedItem>().map {
			if (it.article.title == article.title) ArticleFeedItem(article) else it
		}.toMutableList<ArticleItem>()
	}
}
