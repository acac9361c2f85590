/*
 * Fills a two-slot card with the first two articles of a grouped feed item, binding both through
 * bindArticleViewGroup with the value 9.
 */
package app.articles

import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import app.articlepreview.ArticleViewHelper
import app.articlepreview.ArticleViewHolderBase
import app.articledetails.ReadingSource
import cards.ArticleCardLayout
import app.feed.ArticleGroupFeedItem
import app.feed.ArticleItem
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter

class TwoArticleHolderA(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

    override fun recycle() {

    }

    override fun bind(service: Service, model: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // The model must be an ArticleGroupFeedItem with at least two articles, since indexes 0
        // and 1 are read without a size check.
        val group = (model as ArticleGroupFeedItem)

        val v1 = itemView.findViewById<android.view.ViewGroup>(R.id.article1)
        // A slot view missing from the layout is skipped by the null-safe let, and the other slot
        // is still bound.
        v1?.let { ArticleViewHelper.bindArticleViewGroup(listener, v1, group.articles[0].article, 9, group.articles[0].config)}


        val v2 = itemView.findViewById<android.view.ViewGroup>(R.id.article2)
        v2?.let { ArticleViewHelper.bindArticleViewGroup(listener, v2, group.articles[1].article, 9, group.articles[1].config)}
    }

    companion object {
        val viewType: Int = 0
    }

}
