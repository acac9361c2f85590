/*
 * Binds three article slots from an ArticleGroupFeedItem. Slot article1 takes articles[0] through
 * the group binding with the value 10, while article2 and article3 take articles[1] and
 * articles[2] through the default binding. A slot absent from the layout is skipped, and
 * visibility is never changed.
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

internal class TripleMidArticleHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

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
        // A model of another type throws ClassCastException. With fewer than three articles,
        // IndexOutOfBoundsException is thrown at the first present slot whose article is missing.
        val feedItem = model as ArticleGroupFeedItem

        val article1View = itemView.findViewById<ViewGroup>(R.id.article1)
        if (article1View != null) {
            // This is the only holder here that passes 10 rather than 12 or 5 to the group
            // binding, so changing it affects only this card's first slot.
            ArticleViewHelper.bindArticleViewGroup(listener, article1View, feedItem.articles[0].article, 10, feedItem.articles[0].config)
        }

        val article2View = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2View != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article2View, feedItem.articles[1].article, feedItem.articles[1].config)
        }

        val article3View = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3View != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article3View, feedItem.articles[2].article, feedItem.articles[2].config)
        }
    }
}
