package app.publications.list

import android.graphics.Point
import android.view.ViewGroup
import app.bookopen.OpenBookHelper
import app.catalog.cell.RoundedCell
import app.catalog.cell.TallCoverCell
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * Featured-row factory that builds tall cover cells.
 */
class FeaturedNewspaperCellFactory(
    baseUrl: String,
    thumbnailSize: Point,
    _freeIssuesEnabled: Boolean,
    subscription: io.reactivex.disposables.CompositeDisposable,
    filterOption: NewspaperFilter.FilterOption,
    openBookHelper: OpenBookHelper,
    position: Int
) : ArticleBounds(
    baseUrl, thumbnailSize, _freeIssuesEnabled, subscription, filterOption, openBookHelper,
    position
) {

    override fun createCell(newspaper: Publication2): RoundedCell {
        return TallCoverCell(
            newspaper,
            subscription,
            baseUrl,
            thumbnailSize.x,
            thumbnailSize.y,
            freeIssuesEnabled,
            false
        )
    }

    override fun createView(parent: ViewGroup): ThumbnailView {
        return super.createView(parent).also {
            // A boolean resource decides whether the control panel shows, so it can differ by
            // resource qualifier.
            it.setShowControlPanel(it.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel))
        }
    }
}
