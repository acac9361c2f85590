package app.feed

/**
 * The only row of a feed page that came back without items: BaseFeedAdapter shows it as the empty
 * feed placeholder (view type 1004).
 */
class ItemsEmpty : ArticleItem {

    override fun getToken(): String? = null

    override fun getItemId(): Long = hashCode().toLong()

    override fun getType(): Int = 1004
}
