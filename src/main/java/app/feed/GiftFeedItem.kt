package app.feed

import app.feed.model.GiftData

/**
 * A gift campaign's card in the home feed, shown by GiftViewHolder (view type 7).
 */
class GiftFeedItem(@JvmField val payload: GiftData) : ArticleItem {

    override fun getToken(): String? = null

    override fun getItemId(): Long = (payload.giftId ?: "").hashCode().toLong()

    override fun getType(): Int = 7
}
