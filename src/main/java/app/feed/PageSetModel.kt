package app.feed

import app.feed.model.FeedSource

/**
 * The home feed's card of a shared page set (feed block type 18).
 */
class PageSetModel : ArticleItem {

    @JvmField
    var token: String? = null

    @JvmField
    var pageSet: FeedSource = FeedSource()

    override fun getToken(): String? = token

    override fun getItemId(): Long = (pageSet.id ?: pageSet.issueId).hashCode().toLong()

    /** The view type of the page set card (FeedViewHolderFactory). */
    override fun getType(): Int = 8
}
