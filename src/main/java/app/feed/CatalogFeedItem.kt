package app.feed

import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * A newspaper's ad block in the home feed (block type 16): the issue it promotes and the back
 * issues after it, shown as a row of covers by NewspaperCellHolder (view type 9).
 */
class CatalogFeedItem : ArticleItem {

    @JvmField
    var id: Long = 0

    @JvmField
    var token: String? = null

    /** The promoted issue. */
    @JvmField
    var publication: Publication2? = null

    /** The promoted issue first, then its back issues. */
    @JvmField
    var articles: ArrayList<Publication2> = ArrayList()

    override fun getToken(): String? = token

    override fun getItemId(): Long = id

    override fun getType(): Int = 9
}
