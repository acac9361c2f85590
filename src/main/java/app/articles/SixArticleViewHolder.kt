/*
 * Fills a six-slot group card by binding the child views article1 to article6, in that order, to
 * the group item's articles at indexes 0 to 5, each with its entry's own config. All six slots go
 * through the default binder, unlike the five-slot card, whose first slot uses the group binder.
 * Each view is looked up on every bind.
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

class SixArticleViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // The cast needs an ArticleGroupFeedItem. With every slot present it must hold at least
        // six articles, since index 5 is read last.
        val model = item as ArticleGroupFeedItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // A missing slot is skipped and later slots keep their fixed indexes, so article6 shows
        // articles[5] even if article1 is absent.
        if (article1 != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article1, model.articles[0].article, model.articles[0].config)
        }
        val article2 = itemView.findViewById<ViewGroup>(R.id.article2)
        if (article2 != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article2, model.articles[1].article, model.articles[1].config)
        }
        val article3 = itemView.findViewById<ViewGroup>(R.id.article3)
        if (article3 != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article3, model.articles[2].article, model.articles[2].config)
        }
        val article4 = itemView.findViewById<ViewGroup>(R.id.article4)
        if (article4 != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article4, model.articles[3].article, model.articles[3].config)
        }
        val article5 = itemView.findViewById<ViewGroup>(R.id.article5)
        if (article5 != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article5, model.articles[4].article, model.articles[4].config)
        }
        val article6 = itemView.findViewById<ViewGroup>(R.id.article6)
        if (article6 != null) {
            ArticleViewHelper.bindArticleViewDefault(listener, article6, model.articles[5].article, model.articles[5].config)
        }
    }

    override fun recycle() {

    }

    companion object {

        @JvmField
        val viewType = 0
    }
}
