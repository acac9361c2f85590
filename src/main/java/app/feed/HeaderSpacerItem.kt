package app.feed

/**
 * The row above a home feed's newspapers when section headers are on: BaseFeedAdapter shows it
 * as the hotspot banner (view type 28).
 */
class HeaderSpacerItem : ArticleItem {

    override fun getToken(): String? = null

    override fun getItemId(): Long = hashCode().toLong()

    override fun getType(): Int = 28
}
