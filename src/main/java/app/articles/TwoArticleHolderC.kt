/*
 * Fills a two-slot card from a grouped feed item, using the default binding for the first article
 * and bindArticleViewGroup with the value 4 for the second.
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

class TwoArticleHolderC(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

    override fun recycle() {

    }

    override fun bind(service: Service, model: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // A non-group model throws ClassCastException, and a group with fewer than two articles
        // throws IndexOutOfBoundsException on the unchecked reads.
        val group = (model as ArticleGroupFeedItem)

        val v1 = itemView.findViewById<android.view.ViewGroup>(R.id.article1)
        v1?.let { ArticleViewHelper.bindArticleViewDefault(listener, v1, group.articles[0].article, group.articles[0].config)}


        val v2 = itemView.findViewById<android.view.ViewGroup>(R.id.article2)
        // If findViewById returns null, this slot is left untouched instead of failing.
        v2?.let { ArticleViewHelper.bindArticleViewGroup(listener, v2, group.articles[1].article, 4, group.articles[1].config)}
    }

    companion object {
        val viewType: Int = 0
    }

}
