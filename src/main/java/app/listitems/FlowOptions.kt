package app.listitems

import app.feed.ArticleItem

/**
 * The row a feed adapter shows in place of an empty feed (its placeholder block): the empty-feed
 * view of BaseFeedAdapter, type 1004.
 */
class FlowOptions : ArticleItem {

    override fun getItemId(): Long = hashCode().toLong()

    override fun getType(): Int = 1004

    override fun getToken(): String? = null
}
