/*
 * Binds one feed article across the whole item view with a freshly built default config, and sets
 * a type-0 DispatchClickListener so a tap calls the feed listener's onBookmarkClick with that
 * article.
 */
package app.articles

import android.view.View
import com.evsanor.pressreader.android.core.Service
import app.articlepreview.ArticleViewHelper
import app.articlepreview.ArticleViewHolderBase
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import cards.ArticleCardLayout
import lanrirel.HomeFeedListener

class ClickableArticleViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // The cast throws ClassCastException if the adapter hands this holder any ArticleItem that
        // is not an ArticleFeedItem.
        val model = item as ArticleFeedItem
        ArticleViewHelper.bindArticleViewDefault(listener, itemView, model.article, ArticleFeedItem.Config())
        itemView.setOnClickListener(DispatchClickListener(0, listener, model))
    }

    override fun recycle() {

    }

    companion object {

        @JvmField
        val viewType = 0
    }
}
