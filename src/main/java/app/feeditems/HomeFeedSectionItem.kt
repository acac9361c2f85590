package app.feeditems

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * The title row of a home feed section (view type 10): the section's title, with its subtitle
 * and the icon of its kind.
 */
class HomeFeedSectionItem(@JvmField val section: HomeFeedSection) : FeedTitleItem(section.title) {

    override fun getItemId(): Long = (section.id ?: "").hashCode().toLong()

    override fun getType(): Int = 10
}
