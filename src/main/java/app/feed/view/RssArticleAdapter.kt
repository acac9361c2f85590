/*
 * Sends view type 2 and types 101 through 106 to an RssArticleViewHolder on the rss_article layout
 * and calls onCreated on each new holder. Every other type goes on to BaseFeedAdapter.
 */
package app.feed.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.articlepreview.ArticleViewHolderBase
import com.evsanor.bp.android.R

class RssArticleAdapter : BaseFeedAdapter() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolderBase<*> {
        return when (viewType){
            2, 101, 102, 103, 104, 105, 106 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rss_article, parent, false)
                RssArticleViewHolder(view).apply { onCreated() }
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }
}
