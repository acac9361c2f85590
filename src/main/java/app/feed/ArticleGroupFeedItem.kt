/*
 * Groups article items under a given type, taking token and id from the first article; an empty
 * list throws.
 */
package app.feed

class ArticleGroupFeedItem(private val type: Int, val articles: ArrayList<ArticleFeedItem>) :
    ArticleItem {
    override fun getToken(): String {
        return articles.first().getToken()
    }

    override fun getItemId(): Long {
        return articles.first().itemId
    }

    override fun getType(): Int {
        return type
    }

}
