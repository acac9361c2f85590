/*
 * Binds four article slots from an ArticleGroupFeedItem, with the lead slot handled differently
 * from the rest. Slot article1 takes articles[0] through the group binding with the value 12.
 * Slots article2 to article4 take articles[1] to articles[3] through the default binding. Missing
 * slots are skipped, and visibility is left untouched.
 */
package app.preview

import android.view.View
import android.view.ViewGroup
import app.articledetails.ReadingSource
import app.articlepreview.ArticleViewHelper
import app.articlepreview.ArticleViewHolderBase
import cards.ArticleCardLayout
import app.feed.ArticleGroupFeedItem
import app.feed.ArticleItem
import app.reading.helpers.PageFitter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

internal class QuadLeadArticleHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

    companion object {
        const val layoutType = 0
    }

    override fun recycle() {
    }

    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: HomeFeedListener,
        layout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        // The model must be an ArticleGroupFeedItem. An index is read only after its slot is
        // found, so fewer than four articles throws IndexOutOfBoundsException as soon as a slot
        // for a missing article exists.
        val feedItem = model as ArticleGroupFeedItem

        val article1View = itemView.findViewById<ViewGroup>(R.id.article1)
        if (article1View != null) {
            // Only the lead slot uses the group binding, and it gets 12 where the other slots take
            // the default binding with no such value.
            ArticleViewHelper.bindArticleViewGroup(listener, article1View, feedItem.articles[0].article, 12, feedItem.articles[0].config)
        }

        val article2View = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2View != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article2View, feedItem.articles[1].article, feedItem.articles[1].config)
        }

        val article3View = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3View != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article3View, feedItem.articles[2].article, feedItem.articles[2].config)
        }

        val article4View = itemView.findViewById<ViewGroup>(R.id.article4)
        if (article4View != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article4View, feedItem.articles[3].article, feedItem.articles[3].config)
        }
    }
}
