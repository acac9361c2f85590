/*
 * Fills the hotspot banner slot, which BaseFeedAdapter creates for type 28, by building a fresh
 * banner view inside the item view on every bind.
 */
package app.feed.view

import android.view.View
import android.view.ViewGroup
import app.articlepreview.ArticleViewHolderBase
import app.feed.HeaderSpacerItem
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import cards.ArticleCardLayout
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.mirovik.ui.HotspotBannerView
import lanrirel.HomeFeedListener

class HotspotBannerViewHolder(itemView: HotspotBannerView) : ArticleViewHolderBase<HeaderSpacerItem>(itemView) {

    companion object {
        const val viewType = 0
    }

    /**
     * The same object as itemView; bind casts it to ViewGroup, so the view passed in must be one.
     */
    val container: View = itemView

    /**
     * The model is not read, so every bind gives the same result whatever item it gets.
     */
    override fun bind(service: Service, model: HeaderSpacerItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        (container as ViewGroup).run {
            val context = container.context
            // Each bind puts a new HotspotBannerView, built from the same context, in place of the
            // item view's children.
            val view = HotspotBannerView(context)
            removeAllViews()
            addView(view)
        }
    }

    override fun recycle() {
    }
}
