/*
 * Base for feed article holders: subclasses implement bind for their item type, may release
 * resources in unbind, and can opt into image hiding through applyPreviewHandler. It also sizes an
 * optional parallax placeholder to a fifth of a given height, which through setParallaxHeight can
 * only shrink.
 */
package app.articlepreview

import android.view.View
import cards.ArticleCardLayout
import app.articledetails.ReadingSource
import app.feed.ArticleItem
import app.reading.helpers.PageFitter
import app.ui.ViewHolderBase
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

abstract class ArticleViewHolderBase<T : ArticleItem>(itemView: View) : ViewHolderBase(itemView) {

    val paralaxPlaceholder: View? = itemView.findViewById(R.id.paralax_placeholder)
    /**
     * Last placeholder height applied, or -1 before the first one.
     */
    @JvmField
    var mLastHeight: Int = -1

    abstract fun bind(service: Service, item: T, listener: HomeFeedListener, articleCardLayout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource)

    /**
     * Lets go of what the last bind set up (requests, images, listeners) so the recycled holder
     * gets no late callbacks; holders that set up nothing keep this empty one.
     */
    open fun unbind() {
    }

    fun applyPreviewHandler() {
        // Only card holders have the image-hiding hook; other holders are left unchanged.
        if (this is ArticleCardViewHolder){
            this.hideImageAction = HideImageAction.HIDE_IMAGE_ACTION
        }
    }

    open fun setParallaxHeight(height: Int) {
        // Without a placeholder, mLastHeight is not updated either.
        if (paralaxPlaceholder == null) return

        val newHeight = height / 5
        // Takes the first value, then only smaller ones: 1000 gives 200, a later 1200 (240) is
        // ignored, and a later 500 gives 100.
        if (mLastHeight == -1 || mLastHeight > newHeight) {
            mLastHeight = newHeight
        } else {
            return
        }

        paralaxPlaceholder.let {
            // Zero or below hides the placeholder rather than giving it zero height.
            if (newHeight <= 0) {
                it.visibility = View.GONE
            } else {
                val params = it.layoutParams
                params.height = newHeight
                it.layoutParams = params
                it.visibility = View.VISIBLE
            }
        }
    }
}
