/*
 * Handles title layout changes on the similar-article card. When bounds change, it gives the
 * description whatever a five-line budget leaves after the title, shows and styles it, and
 * registers the holder's description listener. It then caps the title at five lines and posts a
 * refresh.
 */
package app.articlepreview

import android.view.View
import app.feed.ArticleFeedItem
import app.reading.helpers.TextScaler
import kotlin.jvm.internal.Ref
import kotlin.math.min

internal class TitleRelayoutListener(
    private val titleLayoutState: Ref.ObjectRef<ArticleCardViewHolder.LayoutState>,
    private val holder: SimilarArticleViewHolder,
    private val articleCardView: ArticleFeedItem) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val newLayoutState = ArticleCardViewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        val state = titleLayoutState.element

        // Bounds equal to the last stored ones mean nothing to redo.
        if (newLayoutState == state) return
        titleLayoutState.element = newLayoutState
        with(holder) {
            val initDesc = descriptionView
            val titleLinesCount = titleView.lineCount
            initDesc?.let {
                // A 3-line title leaves 2 description lines and keeps title maxLines at 3; a
                // 7-line title leaves 0 and is capped at 5.
                it.maxLines = Math.max(0, 5 - titleLinesCount)
                it.visibility = View.VISIBLE
                TextScaler.applyBody(it)
                ArticleCardViewHolder.applyStyle(it, articleCardView.article)
                it.addOnLayoutChangeListener(descriptionLayoutListener)
            }
            titleView.maxLines = min(5, titleView.lineCount)
            titleView.postDelayed(RefreshRunnable(this), 1)
        }
    }
}
