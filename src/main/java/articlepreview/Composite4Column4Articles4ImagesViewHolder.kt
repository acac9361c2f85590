package articlepreview

import android.view.View
import android.view.ViewGroup
import app.articledetails.ReadingSource
import app.articlepreview.ArticleViewHelper
import app.articlepreview.ArticleViewHolderBase
import app.feed.ArticleGroupFeedItem
import app.feed.ArticleItem
import app.reading.helpers.PageFitter
import cards.ArticleCardLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

/**
 * A 4-column composite block of four articles, each with its image: the group's articles fill the article1..article4
 * slots in order. A slot without an article is hidden, keeping its space.
 */
class Composite4Column4Articles4ImagesViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: HomeFeedListener,
        cardLayout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        model as ArticleGroupFeedItem
        listOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4).forEachIndexed { i, slotId ->
            itemView.findViewById<ViewGroup>(slotId)?.let {
                val hasArticle = model.articles.size > i
                if (hasArticle) {
                    ArticleViewHelper.bindArticleViewDefault(listener, it, model.articles[i].article, model.articles[i].config)
                }
                it.visibility = if (hasArticle) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
