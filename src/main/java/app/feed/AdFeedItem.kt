/*
 * Feed item for an AdConfig: no token, type 26, id from the config's hashCode.
 */
package app.feed

import app.ads.AdConfig

class AdFeedItem(val adItem: AdConfig) : ArticleItem {
    override fun getToken(): String? {
        return null
    }

    override fun getItemId(): Long {
        return adItem.hashCode().toLong()
    }

    override fun getType(): Int {
        return 26
    }
}
