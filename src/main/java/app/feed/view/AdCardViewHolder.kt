package app.feed.view

import android.view.View
import android.view.ViewGroup
import app.ads2.AdvertisementFramework
import app.articlepreview.ArticleViewHolderBase
import app.feed.AdFeedItem
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import cards.ArticleCardLayout
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.AdWrapper
import lanrirel.HomeFeedListener

/**
 * Holds an AdWrapper and fills it with the view that advertisementViewBuilder builds for the
 * item's adItem.
 */
class AdCardViewHolder(itemView: AdWrapper, val advertisementViewBuilder: AdvertisementFramework) : ArticleViewHolderBase<AdFeedItem>(itemView) {

    companion object {
        const val viewType = 0
    }

    val container: View = itemView

    override fun bind(service: Service, model: AdFeedItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        val adCard = model.adItem
        (container as ViewGroup).run {
            val context = container.context
            // A new ad view is built from adItem on every bind and replaces the one a previous
            // bind of this (recycled) holder added to the wrapper.
            val ad = advertisementViewBuilder.createAdView(context, adCard)
            removeAllViews()
            addView(ad)
        }
    }

    override fun recycle() {
    }
}
