/*
 * Uses the same rss_article layout and the same type set (2, 101 to 106) as the RSS article
 * adapter, but builds RssArticleFallbackViewHolder for them. onCreated runs on each new holder,
 * and any other type falls back to BaseFeedAdapter.
 */
package app.feed.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.articlepreview.ArticleViewHolderBase
import com.evsanor.bp.android.R

class RssArticleFallbackAdapter : BaseFeedAdapter() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolderBase<*> {
        return when (viewType){
            2, 101, 102, 103, 104, 105, 106 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rss_article, parent, false)
                RssArticleFallbackViewHolder(view).apply { onCreated() }
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }
}
