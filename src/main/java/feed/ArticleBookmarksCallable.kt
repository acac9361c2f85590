package feed

import app.layout2.Article
import java.util.concurrent.Callable

/**
 * Puts an article that has just been saved to the reader's bookmarks into the bookmarks feed;
 * the result is false when the feed already holds it.
 */
class ArticleBookmarksCallable(private val feed: BaseFeed, private val article: Article) : Callable<Boolean> {

	override fun call(): Boolean = feed.addArticle(article)
}
