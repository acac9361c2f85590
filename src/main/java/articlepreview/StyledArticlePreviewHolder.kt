/*
 * Binds a three-slot article preview row from one grouped feed item. bind casts the model to
 * ArticleGroupFeedItem, finds each slot view by id and passes the matching article and its config
 * to ArticleViewHelper. The first two slots go through bindArticleViewGroup, with 12 and 14
 * respectively, and the third goes through bindArticleViewDefault.
 */
package articlepreview

import android.view.View
import android.view.ViewGroup
import app.articledetails.ReadingSource
import app.articlepreview.ArticleViewHelper
import app.articlepreview.ArticleViewHolderBase
import cards.ArticleCardLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed.ArticleGroupFeedItem
import app.feed.ArticleItem
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter

class StyledArticlePreviewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: HomeFeedListener,
        cardLayout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        // Throws ClassCastException for any other ArticleItem; after it, model is smart-cast so
        // that articles can be read. The group needs at least three articles, because each slot
        // that is found reads a fixed index.
        model as ArticleGroupFeedItem

        // When a slot id is absent from the inflated layout, its binding is skipped and that
        // article index is never read.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleViewHelper.bindArticleViewGroup(
                listener,
                it,
                model.articles[0].article, 12, model.articles[0].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleViewHelper.bindArticleViewGroup(
                listener,
                it,
                model.articles[1].article, 14, model.articles[1].config)
        }

        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleViewHelper.bindArticleViewDefault(
                listener,
                it,
                model.articles[2].article,
                model.articles[2].config
            )
        }
    }

    override fun recycle() {}
}
