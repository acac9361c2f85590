/*
 * Binds one feed article across the whole item view using a freshly built default config. It then
 * sets a ModelClickListener so a tap calls the listener's onBookmarkClick with that article.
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

class PlainArticleViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // Any ArticleItem that is not an ArticleFeedItem makes this cast throw.
        val model = item as ArticleFeedItem
        ArticleViewHelper.bindArticleViewDefault(listener, itemView, model.article, ArticleFeedItem.Config())
        itemView.setOnClickListener(ModelClickListener(listener, model))
    }

    override fun recycle() {

    }

    companion object {

        @JvmField
        val viewType = 0
    }
}
