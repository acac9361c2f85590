/*
 * Adapts the subscription publications grid for a calendar layout. Covers become tall cells sized
 * by pageSize, and thumbnails get an elevated frame. The "more" view type is a MoreView sized to
 * match the covers. Calendar hub items are bound here rather than by the base adapter: they are
 * dimmed when the network is unstable, and a tap goes through ClickDispatcher kind 0 to
 * moreClickListener.
 */
package thumbnails

import display.DensityUtils
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.account.NetworkUtils
import app.catalog.cell.RoundedCell
import app.catalog.cell.TallCoverCell
import app.publications.list.SubscriptionPublicationsAdapter
import io.reactivex.disposables.CompositeDisposable

class CalendarThumbnailAdapter(
    baseUrl: String,
    pageSize: Point,
    subscription: CompositeDisposable,
    private val calendarMode: Boolean,
    mode: NewspaperFilter.FilterOption
): SubscriptionPublicationsAdapter(
        baseUrl,
        pageSize,
        autoDownloadEnabled = true,
        subscription,
        catalogFilter = mode
) {

    /**
     * Set by the host. While it is null, tapping a calendar item does nothing.
     */
    var moreClickListener: OnMoreClickListener? = null

    /**
     * Passes the page width and height and the constructor's calendarMode to each TallCoverCell.
     */
    override fun createCellModel(newspaper: Publication2): RoundedCell =
        TallCoverCell(
            newspaper,
            subscription,
            baseUrl,
            pageSize.x,
            pageSize.y,
            autoDownloadEnabled,
            calendarMode,
        )

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        return super.createThumbnailView(parent).apply {
            // Control panel visibility comes from a boolean resource, so it can differ by resource
            // qualifier.
            showControlPanel =
                resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
            // Elevation takes pixels, so 4 dp is converted first.
            findViewById<View>(R.id.thumbnail_frame).elevation = DensityUtils.dp(4).toFloat()
        }
    }

    override fun createViewForType(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            // view type of the "more" cell
            17 -> {
                MoreView(parent.context, null).apply {
                    findViewById<View>(R.id.thumbnail).run {
                        // The thumbnail gets the cover size so the more cell lines up with the
                        // covers.
                        layoutParams.width = pageSize.x
                        layoutParams.height = pageSize.y
                    }
                }
            }
            else -> super.createViewForType(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: PublicationsAdapter.Holder, position: Int) {
        // Calendar items skip the base binding entirely and get only alpha and click handling.
        if (getItem(position) is HubItemView.Calendar) {
            holder.itemView.run {
                // Half opacity marks an unstable network, but the click listener is still
                // attached.
                alpha = if (NetworkUtils.isNetworkStateStable()) 1.0f else 0.5f
                // The dispatcher reads moreClickListener at click time, so a listener set after
                // binding still applies.
                setOnClickListener(ClickDispatcher(0, this@CalendarThumbnailAdapter))
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    interface OnMoreClickListener {
        fun onMoreClicked(view: View)
    }
}
