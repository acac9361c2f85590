/*
 * Builds the feed's view holders from a view type. A fixed set of types gets holders made here,
 * and every other type falls through to the parent factory. Subclasses override createViewHolder
 * for their own article types and pass everything else back to this method, so these checks run
 * after theirs. The ad framework is read once, at construction, from the app component and given
 * to each ad holder. adClickHandler is set from outside and receives clicks from the publications
 * view.
 */
package app.feed.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads2.AdvertisementFramework
import app.articlepreview.ArticleViewHolderBase
import app.articlepreview.FeedViewHolderFactory
import app.articlepreview.SectionHeaderHolder
import app.articlepreview.SectionHeaderHolder as SectionTitleHolder
import app.di2.AppInitializer
import app.home.publications.PublicationsViewHolder
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.mirovik.ui.HotspotBannerView
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.view.AdWrapper
import display.DensityUtils

abstract class BaseFeedAdapter : FeedViewHolderFactory() {

    /**
     * Assigned in init only when AppInitializer has a component; it must be set before a type 26
     * holder is built, or reading it throws.
     */
    lateinit var advertisementViewBuilder: AdvertisementFramework

    /**
     * Optional; while null, clicks on the type 16 publications view are dropped.
     */
    var adClickHandler: ViewClickListener? = null

    interface ViewClickListener {
        fun onViewClicked(v: View)
    }
    
    init {
        val component = AppInitializer.instance?.component
        component?.run { 
            advertisementViewBuilder = coreComponent.advertisementFramework
        }
    }
    
    override fun createViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolderBase<*> {
        return when (viewType){
            -2 -> {
                // The parent's holder for -2 is reused as is, and only its height is fixed to 60%
                // of the screen height: a 1920 px tall screen gives 1152 px.
                val viewHolder = super.createViewHolder(parent, viewType)
                val size = DensityUtils.getScreenSize(parent.context)
                viewHolder.itemView.layoutParams.height = (size.y * 0.6).toInt()

                viewHolder
            }
            1 -> SectionHeaderHolder.Factory.create(parent)
            18 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rss_section_header, parent, false)
                RssSectionHeaderViewHolder(view)
            }
            26 -> AdCardViewHolder(AdWrapper(parent.context), advertisementViewBuilder)
            28 -> HotspotBannerViewHolder(HotspotBannerView(parent.context))
            15 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.section_header, parent, false)
                SectionTitleHolder(view)
            }
            16 -> {
                val view = PublicationsHomeView(parent.context, null)
                // The long-click callback does nothing.
                view.setListener(object : PublicationsHomeView.Listener {
                    override fun onClick(view: View) {
                        adClickHandler?.onViewClicked(view)
                    }

                    override fun onLongClick(view: View) {
                    }
                })
                PublicationsViewHolder(view)
            }
            1002 -> DownloadedViewHolder(DownloadedView(parent.context))
            1003 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.no_bookmarks, parent, false)
                view.setTag(R.string.home_feed_show_placeholder, true)
                // half of the parent height left after the side padding and two toolbar heights
                val height = parent.measuredHeight - view.resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                val layoutParams = view.layoutParams
                // With measuredHeight 1000, padding 16 and toolbar 56: (984 - 112) / 2 = 436 px.
                layoutParams.height = ((height - view.resources.getDimension(R.dimen.toolbar_height) * 2f) / 2f).toInt()
                view.layoutParams = layoutParams
                NoBookmarksViewHolder(view)
            }
            1004 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_feed, parent, false)
                view.setTag(R.string.home_feed_show_placeholder, true)
                // half of the parent height left after the side padding and two toolbar heights
                val height = parent.measuredHeight - view.resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                val layoutParams = view.layoutParams
                // Same sizing as the no-bookmarks placeholder above.
                layoutParams.height = ((height - view.resources.getDimension(R.dimen.toolbar_height) * 2f) / 2f).toInt()
                view.layoutParams = layoutParams
                EmptyFeedViewHolder(view)
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }
}
