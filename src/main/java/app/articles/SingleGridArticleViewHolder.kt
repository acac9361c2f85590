/*
 * Binds only the first article of a group item into the child view with id article1, through
 * bindArticleViewGroup with the value 10 and that entry's config. This holder does not show any
 * further articles in the group.
 */
package app.articles

import android.view.View
import android.view.ViewGroup
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import app.articlepreview.ArticleViewHelper
import app.articlepreview.ArticleViewHolderBase
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import app.feed.ArticleGroupFeedItem
import app.feed.ArticleItem
import cards.ArticleCardLayout
import lanrirel.HomeFeedListener

class SingleGridArticleViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // When the article1 slot exists, this needs an ArticleGroupFeedItem with at least one
        // article. If the layout lacks that slot, nothing is bound.
        val model = item as ArticleGroupFeedItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        if (article1 != null) {
            ArticleViewHelper.bindArticleViewGroup(listener, article1, model.articles[0].article, 10, model.articles[0].config)
        }
    }

    override fun recycle() {

    }

    companion object {

        @JvmField
        val viewType = 0
    }
}
