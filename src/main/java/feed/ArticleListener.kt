package feed

import app.layout2.Article

/**
 * Runs on every article of a loaded feed page before the page is shown (BaseFeed.prepareItems).
 */
interface ArticleListener {
	fun apply(article: Article)
}
