/*
 * Binds a card of up to two article slots from an ArticleGroupFeedItem, hiding any slot that has
 * no article. bind walks the slot ids in order, so slot i always takes articles[i]. Any articles
 * past the second are ignored, and every bound slot goes through the group binding with the value
 * 5.
 */
package app.preview

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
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

internal class ArticleListHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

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
        // The model must be an ArticleGroupFeedItem, since any other ArticleItem makes this cast
        // throw ClassCastException.
        val feedItem = model as ArticleGroupFeedItem

        val ids = listOf(R.id.article1, R.id.article2)

        ids.indices
            .forEach{ i ->
                val viewGroup = itemView.findViewById<ViewGroup>(ids[i])
                // A layout without this id gives null, so that slot is skipped and its visibility
                // is left as it was.
                if (viewGroup != null) {

                    // Example: with one article, i = 0 binds it, while at i = 1 size 1 is not
                    // greater than 1, so the second slot is hidden.
                    val hasItem = feedItem.articles.size > i

                    if (hasItem)
                        ArticleViewHelper.bindArticleViewGroup(listener, viewGroup, feedItem.articles[i].article, 5, feedItem.articles[i].config)

                    // Slots without an article stay in the layout but are hidden
                    viewGroup.isInvisible = !hasItem
                }
            }
    }
}
