package app.listitems

import app.feed.ArticleItem

/** The row shown in place of an empty bookmarks list: BaseFeedAdapter's view type 1003. */
class NoBookmarksItem : ArticleItem {

    override fun getItemId(): Long = hashCode().toLong()

    override fun getType(): Int = 1003

    override fun getToken(): String? = null
}
