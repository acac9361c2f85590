/*
 * Wraps a home feed section as a type-11 feed item without token; its id is the wrapper's identity
 * hash, so wrappers of one section differ.
 */
package app.feed

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class HomeFeedSectionFeedItem(homeFeedSection: HomeFeedSection) : ArticleItem {
    fun getSection(): HomeFeedSection {
        return section
    }

    private val section = homeFeedSection

    override fun getToken(): String? {
        return null
    }

    override fun getItemId(): Long {
        return this.hashCode().toLong()
    }

    override fun getType(): Int {
        return 11
    }
}
