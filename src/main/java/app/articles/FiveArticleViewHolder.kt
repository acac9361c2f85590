/*
 * Fills a five-slot group card by binding the child views with ids article1 to article5, in order,
 * to the group item's article at the same index, each with that entry's own config. The first slot
 * goes through bindArticleViewGroup with the value 9. The other four go through the default
 * binder.
 */
package app.articles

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
import android.view.View

class FiveArticleViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // The item must be an ArticleGroupFeedItem. When all five slots exist, the indexing
        // reaches index 4, so the group needs at least five articles.
        val model = item as ArticleGroupFeedItem
        val article1 = itemView.findViewById<ViewGroup>(R.id.article1)
        // A slot that is absent from the inflated layout is skipped, but the indexes do not shift,
        // so slot n still shows articles[n-1].
        if (article1 != null) {
            ArticleViewHelper.bindArticleViewGroup(listener, article1, model.articles[0].article, 9, model.articles[0].config)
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
    }

    override fun recycle() {

    }

    companion object {

        @JvmField
        val viewType = 0
    }
}
