package app.articlepreview

import android.view.View
import app.articlepreview.ArticleCardViewHolder.LayoutState
import app.feed.ArticleFeedItem
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Gives the description whatever lines the title leaves of five, then posts a re-layout of the
 * card.
 */
internal class DescriptionLayoutListener(
    private val descriptionLayoutState: Ref.ObjectRef<LayoutState?>,
    private val cardHolder: SimilarArticleViewHolder,
    private val articleCardView: ArticleFeedItem
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val newState =
            LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // Calls with unchanged bounds are skipped, so repeated layout passes do not rebind and
        // re-post each time.
        if (newState != descriptionLayoutState.element) {
            descriptionLayoutState.element = newState
            val maxLines = 5

            // Let the description take the lines the title leaves free.
            cardHolder.descriptionView!!.maxLines = max(0, maxLines - cardHolder.titleView.lineCount)

            // Rebind the description with the new line limit.
            val description = articleCardView.article
            ArticleCardViewHolder.applyStyle(cardHolder.descriptionView, description)

            // Re-layout the card once the description has changed.
            cardHolder.titleView.postDelayed(RefreshRunnable(cardHolder), 1)
        }
    }
}
