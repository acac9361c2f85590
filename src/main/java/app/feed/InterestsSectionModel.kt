package app.feed

import catalog.Interest

/**
 * The carousel of the reader's interests in the feed (view type 25).
 */
class InterestsSectionModel(val interests: List<Interest>) : ArticleItem {

    override fun getToken(): String? = null

    override fun getItemId(): Long = interests.map { it.id }.hashCode().toLong()

    override fun getType(): Int = 25
}
