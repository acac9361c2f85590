/*
 * Fills two article slots from the first two articles of an ArticleGroupFeedItem with the default
 * binding. Slot article1 takes articles[0] and slot article2 takes articles[1]. A slot absent from
 * the layout is skipped, and visibility stays untouched, so an empty slot keeps whatever it last
 * showed.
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

internal class DoubleArticleAltTwoHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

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
        // A model of another type throws ClassCastException here. Fewer than two articles throws
        // IndexOutOfBoundsException only when the slot for the missing article is found, because
        // the index is read inside each null check.
        val feedItem = model as ArticleGroupFeedItem

        val article1View = itemView.findViewById<ViewGroup>(R.id.article1)
        if (article1View != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article1View, feedItem.articles[0].article, feedItem.articles[0].config)
        }

        val article2View = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2View != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article2View, feedItem.articles[1].article, feedItem.articles[1].config)
        }
    }
}
