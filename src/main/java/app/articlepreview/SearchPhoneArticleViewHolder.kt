/*
 * Phone search card that fits title and description into four lines together. On bind it derives
 * the text column width from the screen, measures the caption with a StaticLayout to split the
 * lines between title and description, and installs a TitleLayoutListener and a
 * HolderAttachListener on the description view. After real layout, the layout listener refines the
 * split and the image height. The attach listener removes the layout listener when the view leaves
 * the window.
 */
package app.articlepreview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import cards.ArticleCardLayout
import app.articledetails.ReadingSource
import app.feed.ArticleFeedItem
import app.layout2.Article2
import app.reading.helpers.PageFitter
import app.reading.helpers.TextScaler
import com.evsanor.bp.android.R
import lanrirel.HomeFeedListener
import kotlin.jvm.internal.Ref
import kotlin.math.min

class SearchPhoneArticleViewHolder(view: View) : ArticleCardViewHolder(view) {
    /**
     * Text column width in pixels used for the StaticLayout measures here and in
     * TitleLayoutListener. It keeps its last value when the holder has no image view.
     */
    var textWidth: Int = 0
    var layoutListener: TitleLayoutListener? = null
    private var attachListener: HolderAttachListener? = null

    /**
     * Always true; TitleLayoutListener reads it to decide whether to recompute the image height
     * from StaticLayout measures.
     */
    val useStaticLayout = true

    /**
     * After base recycling, reapplies headline text scaling to the title before reuse.
     */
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
        imageView?.let {
            val imageContainerWidth = (it.parent as ViewGroup).layoutParams as ViewGroup.MarginLayoutParams
            val imageMarginWidth = it.layoutParams as ViewGroup.MarginLayoutParams
            // Screen width minus image width, the image container's left margin and both feed
            // margins, clamped at zero; e.g. 1080 − 300 − 16 − 2×24 = 716.
            textWidth = itemView.resources.displayMetrics.widthPixels - imageMarginWidth.width - imageContainerWidth.leftMargin - itemView.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2
            if (textWidth < 0) {
                textWidth = 0
            }
        }
        super.bind(
            articleCardView,
            listener,
            layout,
            articlePreviewLayoutManager,
            mode
        )

        val topImage = articleCardView.article
		val titleCaption = topImage.getCaption(true)?.text.orEmpty()

        // Measures the caption at the computed width only to count its lines; this layout is not
        // drawn.
        val staticLayout = StaticLayout(titleCaption, titleView.paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true)
        titleView.maxLines = min(4, staticLayout.lineCount)

        val initDesc = descriptionView
        initDesc?.let {
            // Title and description share four lines: a 3-line title leaves 1 description line,
            // while a 5-line title is cut to 4 and leaves 0.
            it.maxLines = Math.max(0, 4 - staticLayout.lineCount)
            it.visibility = View.VISIBLE
            TextScaler.applyBody(initDesc)
            applyStyle(initDesc, topImage)
            // Holds the last seen layout bounds, starting empty; TitleLayoutListener compares
            // against it to skip passes whose bounds are unchanged.
            val layoutState = Ref.ObjectRef<ArticleCardViewHolder.LayoutState>()
            layoutState.element =
                ArticleCardViewHolder.LayoutState()
            // A rebind without a detach drops the listeners of the previous bind first.
            layoutListener?.let { old -> it.removeOnLayoutChangeListener(old) }
            attachListener?.let { old -> it.removeOnAttachStateChangeListener(old) }
            // The listener gets this bind's item, so later layout passes style the description for
            // the current article.
            layoutListener = TitleLayoutListener(layoutState,this,articleCardView)
            it.addOnLayoutChangeListener(layoutListener)
            attachListener = HolderAttachListener(this)
            it.addOnAttachStateChangeListener(attachListener)
        }
    }

    /**
     * Ignores position and image and returns the image view's own parameters, or null without an
     * image view.
     */
    override fun getImageLayoutParams(position: Int, bestImage: Article2): ViewGroup.LayoutParams? {
        return imageView?.layoutParams
    }

    /**
     * These three checks answer false for this holder whatever the article.
     */
    override fun canShowImage(): Boolean = false
    override fun canShowTitle(): Boolean = false
    override fun canShowText(): Boolean = false

    companion object {
        const val DEFAULT_TYPE = 0
    }

}
