/*
 * A PublicationsAdapter variant that builds TallCoverCell models and thumbnails. Their control
 * panel visibility comes from a boolean resource. The constructor forwards its arguments, apart
 * from position, to the superclass, so the inherited fields used below are set there.
 */
package app.publications.list

import android.graphics.Point
import android.view.ViewGroup
import app.bookopen.OpenBookHelper
import app.catalog.cell.RoundedCell
import app.catalog.cell.TallCoverCell
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class FeaturedNewspaperCellFactory(
    baseUrl: String,
    thumbnailSize: Point,
    _freeIssuesEnabled: Boolean,
    subscription: io.reactivex.disposables.CompositeDisposable,
    filterOption: NewspaperFilter.FilterOption,
    openBookHelper: OpenBookHelper,
    position: Int
) : PublicationsAdapter(
    baseUrl, thumbnailSize, _freeIssuesEnabled, subscription, filterOption, openBookHelper
) {

    override fun createCellModel(newspaper: Publication2): RoundedCell {
        // The cell is built only from inherited state: subscription, baseUrl, both pageSize
        // dimensions and autoDownloadEnabled, plus a fixed final false.
        return TallCoverCell(
            newspaper,
            subscription,
            baseUrl,
            pageSize.x,
            pageSize.y,
            autoDownloadEnabled,
            false
        )
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        // The base class builds the view first. The resource flag is then set on top of it, so it
        // overrides whatever the superclass chose for the control panel.
        return super.createThumbnailView(parent).also {
            it.showControlPanel = it.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        }
    }
}
