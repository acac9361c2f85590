/*
 * Binds a three-slot card in which article1 and article2 use the default binder and article3 goes
 * through bindArticleViewGroup with the value 13. Each slot takes the group article at its own
 * index and that entry's config.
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

class TripleArticleMixedViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // Needs an ArticleGroupFeedItem. With all three slots present, indexes 0 to 2 are read, so
        // the group needs at least three articles.
        val model = item as ArticleGroupFeedItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        if (article1 != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article1, model.articles[0].article, model.articles[0].config)
        }
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article2, model.articles[1].article, model.articles[1].config)
        }
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3 != null) {
            // Only the third slot goes through the group binder here, so swapping slot ids in the
            // layout changes which article gets that treatment.
            ArticleViewHelper.bindArticleViewGroup(listener, article3, model.articles[2].article, 13, model.articles[2].config)
        }
    }

    override fun recycle() {

    }

    companion object {

        @JvmField
        val viewType = 0
    }
}
