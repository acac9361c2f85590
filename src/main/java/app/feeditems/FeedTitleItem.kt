package app.feeditems

import app.feed.ArticleItem

/**
 * A text title row of a feed (view type 1), shown by ArticleTitleViewHolder.
 */
open class FeedTitleItem(@JvmField var title: String?) : ArticleItem {

    override fun getToken(): String? = null

    override fun getItemId(): Long = (title ?: "").hashCode().toLong()

    override fun getType(): Int = 1
}
