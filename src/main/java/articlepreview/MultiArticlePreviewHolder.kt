/*
 * Binds up to four article slots from one grouped feed item and shows only as many slots as the
 * group has articles. bind casts the model to ArticleGroupFeedItem and walks the four slot ids in
 * order. For each slot present in the layout, it binds article i through bindArticleViewGroup with
 * 5 and then sets the slot's visibility.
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

class MultiArticlePreviewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: HomeFeedListener,
        cardLayout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        // Throws ClassCastException for any other ArticleItem. Unlike the fixed-index holders,
        // this one accepts groups of any size.
        model as ArticleGroupFeedItem
        // Position in this list decides placement: slot i shows model.articles[i], so any article
        // past the fourth is not shown.
        val articles = listOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4)
        articles.forEachIndexed { i, articleId ->
            itemView.findViewById<ViewGroup>(articleId)?.let {
                // For example, a group of two articles binds article1 and article2 and hides
                // article3 and article4. Visibility is set on every pass, not only when hiding, so
                // a reused row that hid slots earlier shows them again for a larger group.
                val hasArticle = model.articles.size > i

                if (hasArticle) {
                    ArticleViewHelper.bindArticleViewGroup(
                        listener,
                        it, model.articles[i].article,
                        5,
                        model.articles[i].config
                    )
                }

                // Slots without an article keep their space but are hidden
                it.visibility = if (hasArticle) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun recycle() {}
}
