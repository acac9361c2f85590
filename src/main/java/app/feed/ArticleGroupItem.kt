package app.feed

import app.hub.HubState

/**
 * A publications hub shown as one row of the home feed (view type 16, PublicationsViewHolder over
 * PublicationsHomeView): the hub's title, region and publications.
 */
class ArticleGroupItem(val hubState: HubState) : ArticleItem {

    override fun getToken(): String? = null

    override fun getItemId(): Long = (hubState.id ?: "").hashCode().toLong()

    override fun getType(): Int = 16
}
