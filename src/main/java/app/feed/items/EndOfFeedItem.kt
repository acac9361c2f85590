package app.feed.items

import app.feed.ArticleItem

/**
 * The last row of a paged feed whose server sent an empty page: the feed has nothing more, so the
 * adapters show their footer (view type -4) in place of a loading row.
 */
open class EndOfFeedItem : ArticleItem {

    override fun getToken(): String? = null

    override fun getItemId(): Long = -4L

    override fun getType(): Int = -4
}
