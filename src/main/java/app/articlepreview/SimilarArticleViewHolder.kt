/*
 * Card holder for similar-article results. It reuses ArticleCardViewHolder's binding, hides badge
 * and footer, swaps the background, and lets title and description share the card's lines. Each
 * bind replaces the previous listeners: TitleRelayoutListener watches the title,
 * DescriptionLayoutListener recomputes the description's line limit, and AttachStateListener drops
 * both layout listeners when the title leaves the window. The listener fields are public so that
 * AttachStateListener can remove them.
 */
package app.articlepreview

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.articlepreview.ArticleCardViewHolder.LayoutState
import app.layout2.Article2
import cards.ArticleCardLayout
import app.feed.ArticleFeedItem
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter
import app.reading.helpers.TextScaler
import app.articledetails.ReadingSource
import com.evsanor.bp.android.R
import kotlin.jvm.internal.Ref

internal class SimilarArticleViewHolder(view: View) : ArticleCardViewHolder(view) {
    // Layout listeners for the title and the description
    var textLayoutListener: TitleRelayoutListener? = null
    var descriptionLayoutListener: DescriptionLayoutListener? = null
    private var titleAttachListener: AttachStateListener? = null

    /**
     * Keeps whatever layout the image view already has, ignoring position and image; returns null
     * when the card has no image view.
     */
    override fun getImageLayoutParams(position: Int, bestImage: Article2): ViewGroup.LayoutParams? {
        return imageView?.layoutParams
    }

    override fun isBadgeVisible(): Boolean = false

    override fun isFooterVisible(): Boolean = false

    override fun isTitleEnabled(): Boolean = true

    override fun recycle() {
        super.recycle()
        TextScaler.applyHeadline(titleView)
    }

    override fun bind(
        articleCardView: ArticleFeedItem,
        listener: HomeFeedListener,
        layout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        super.bind(articleCardView, listener, layout, articlePreviewLayoutManager, mode)
        backgroundView?.background = ResourcesCompat.getDrawable(
            itemView.resources, R.drawable.search_results_article_similar_background, null
        )

        // Drops the listeners left by the previous bind, so a recycled holder neither stacks them
        // nor relayouts for the old article.
        textLayoutListener?.let { titleView.removeOnLayoutChangeListener(it) }
        titleAttachListener?.let { titleView.removeOnAttachStateChangeListener(it) }
        descriptionLayoutListener?.let { descriptionView?.removeOnLayoutChangeListener(it) }

        // Layout listeners for the title and the description
        val state = Ref.ObjectRef<LayoutState>()
        // A fresh state ref per bind, so the new listener never compares against a layout recorded
        // for an earlier article.
        state.element = LayoutState(0)
        textLayoutListener = TitleRelayoutListener(state, this, articleCardView)

        if (descriptionView != null) {
            val descriptionLayoutState = Ref.ObjectRef<LayoutState?>()
            descriptionLayoutState.element = LayoutState(0)
            // On each changed layout, this limits the description to 5 minus the title's line
            // count, never below 0: a 2-line title leaves 3 lines and a 5-line title leaves 0. It
            // then posts a RefreshRunnable.
            descriptionLayoutListener = DescriptionLayoutListener(descriptionLayoutState, this, articleCardView)
        }

        val attachListener = AttachStateListener(this)
        titleAttachListener = attachListener
        // On detach this removes the layout listeners but not itself; the next bind removes it.
        titleView.addOnAttachStateChangeListener(attachListener)
        titleView.addOnLayoutChangeListener(textLayoutListener)
        // Set max of 5 lines to the title; the description gets the lines left over
        titleView.setMaxLines(5)
    }

    companion object {
        const val viewType: Int = 0
    }
}
