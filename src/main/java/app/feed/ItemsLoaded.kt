package app.feed

/**
 * The only row of a search whose first page came back without items: the search found nothing,
 * and BaseFeedAdapter shows the empty feed placeholder (view type 1004).
 */
class ItemsLoaded : ArticleItem {

    override fun getToken(): String? = null

    override fun getItemId(): Long = hashCode().toLong()

    override fun getType(): Int = 1004
}
