/*
 * Binds the first article of an ArticleGroupFeedItem into the single slot article1 with the
 * default article binding. If the layout lacks that slot, nothing is bound, and visibility is
 * never changed.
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

internal class SingleArticleHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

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
        // A model of another type throws ClassCastException here. An empty article list throws
        // IndexOutOfBoundsException only when slot article1 exists, since articles[0] is read
        // inside the null check.
        val feedItem = model as ArticleGroupFeedItem

        val viewGroup = itemView.findViewById<ViewGroup>(R.id.article1)
        if (viewGroup != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, viewGroup, feedItem.articles[0].article, feedItem.articles[0].config)
        }
    }
}
