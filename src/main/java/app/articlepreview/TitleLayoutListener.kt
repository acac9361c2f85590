/*
 * Re-splits a phone search card's four lines after real layout and resizes its image to match the
 * text. It stores the latest bounds in the box shared with bind, then sets the description's
 * maxLines from the title's rendered line count. When the holder uses static layouts, it sums the
 * title and description line bottoms with the image container's height and bottom margin to get
 * the image height.
 */
package app.articlepreview

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.feed.ArticleFeedItem
import kotlin.jvm.internal.Ref

class TitleLayoutListener(
    private val layoutState: Ref.ObjectRef<ArticleCardViewHolder.LayoutState>,
    private val holder: SearchPhoneArticleViewHolder,
    private val articleCardView: ArticleFeedItem) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val newLayoutState = ArticleCardViewHolder.LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        val currentState = layoutState.element

        // Unchanged bounds end here, so relayouts caused by the refresh posted below stop once
        // bounds settle.
        if (newLayoutState == currentState) return
        layoutState.element = newLayoutState
        with(holder) {
            val titleLinesCount = titleView.lineCount
            // A 1-line title leaves 3 description lines; 4 or more leave 0.
            val maxDescriptionLines = Math.max(0, 4 - titleLinesCount)
            descriptionView.maxLines = maxDescriptionLines
            ArticleCardViewHolder.applyStyle(descriptionView, articleCardView.article)
            if (useStaticLayout) {
                val staticLayout = StaticLayout(titleView.text, titleView.paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true)
                val actuallyRenderedLines = Math.min(titleView.maxLines, staticLayout.lineCount)
                imageContainer?.let { imageContainer ->
                    val imageParams = imageContainer.layoutParams as ViewGroup.MarginLayoutParams
                    val imageHeight = imageParams.height
                    val bottomMargin = actuallyRenderedLines - 1
                    // Height is the bottom of the last rendered title line plus the container's
                    // height and bottom margin; e.g. a line bottom of 120, height 200 and margin
                    // 16 give 336.
                    var originalHeight = staticLayout.getLineBottom(bottomMargin) +
                            imageHeight + imageParams.bottomMargin
                    if (descriptionView != null && !descriptionView.text.isNullOrEmpty()) {
                        val staticDescriptionLayout = StaticLayout(descriptionView.text, descriptionView.paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true)
                        // Adds the bottom of the last description line that maxLines lets show;
                        // with a bottom of 100, the example reaches 436.
                        val actuallyRenderedDescriptionLines = Math.min(descriptionView.maxLines, staticDescriptionLayout.lineCount) - 1
                        val descriptionLineHeight = staticDescriptionLayout.getLineBottom(actuallyRenderedDescriptionLines)
                        originalHeight += descriptionLineHeight
                    }
                    // The total goes on the image view, not on the container whose height was
                    // read.
                    imageView?.layoutParams?.height = originalHeight
                }
            }
            // Posted with a 1 ms delay, so title and description are invalidated and relaid out
            // after this layout pass instead of inside it.
            titleView.postDelayed(HolderRefreshTask(this), 1)
        }
    }
}
