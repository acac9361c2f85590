/*
 * Fills a card with up to three articles from a grouped feed item, one per article slot, and hides
 * the slots that have no article.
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

class ThreeArticleHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

    override fun recycle() {

    }

    override fun bind(service: Service, model: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // The cast throws ClassCastException if the model is any ArticleItem other than an
        // ArticleGroupFeedItem.
        val group = (model as ArticleGroupFeedItem)

        // Slot idx shows group.articles[idx]: with two articles, article1 and article2 are bound
        // and article3 is hidden.
        for ((idx, resId) in listOf(R.id.article1, R.id.article2, R.id.article3).withIndex()) {
            val v = itemView.findViewById<android.view.ViewGroup>(resId)
            v?.let {
                // slots without a matching article stay in the layout but are hidden
                val visible = group.articles.size > idx
                if (visible) {
                    // Only visible slots are rebound, so a hidden slot keeps the content of its
                    // last bind.
                    ArticleViewHelper.bindArticleViewDefault(listener, v, group.articles[idx].article, group.articles[idx].config)
                }
                it.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    companion object {
        val viewType: Int = 0
    }

}
