package feeds

import app.feed.ArticleItem
import io.reactivex.functions.Consumer

/**
 * Puts a page of featured items into the feed: the first page replaces what the feed held, later
 * pages are added after it.
 */
class TextBlock(private val feed: FeaturedProvider, private val isFirstPage: Boolean) : Consumer<Any?> {
    override fun accept(items: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list = (items as List<*>).filterIsInstance<ArticleItem>()
        if (isFirstPage) {
            feed.data.clear()
            feed.articles.clear()
        }
        feed.addItems(list)
    }
}
