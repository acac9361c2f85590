/*
 * Handles two kinds of thumbnail clicks: kind 0 binds a newspaper item and refreshes its view,
 * while other kinds turn a cover tap in a newspaper list into a selection carrying the
 * publication's cid and issue date.
 */
package app.ui.library

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.di3.AppContext
import com.evsanor.pressreader.android.core.catalog.Publication2
import app.catalog.item.BaseNewspaperItem

// kind picks which of the merged click handlers runs for target.
class ThumbnailItemClickListener(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val extra: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val thumbnailView = extra as View
                val item = target as BaseNewspaperItem
                // True when free issues are on in settings or the item's mode is Recently or
                // Downloaded; for example, free issues off with mode Downloaded still gives true.
                val isProduction = AppContext.get().config().settings.freeIssuesEnabled || item.mode == NewspaperFilter.FilterOption.Recently || item.mode == NewspaperFilter.FilterOption.Downloaded
                item.bindView(thumbnailView.context, view, isProduction)
                (thumbnailView as? ThumbnailView)?.bind(item) ?: (thumbnailView as PublicationListItemView).refresh(item)
            }
            else -> {
                val adapter = target as NewspaperListView.ListAdapter
                val holder = extra as NewspaperListView.CoverHolder
                val position = holder.adapterPosition
                // A negative position, as RecyclerView reports for an unbound holder, drops the
                // click.
                if (position < 0) return

                val viewModel = NewspaperInfo().apply {
                    // items must be non-null and hold a Publication2 at this position, or this
                    // throws.
                    val publication = adapter.items!![position] as Publication2
                    cid = publication.cid
                    issueDate = publication.issueDate
                }
                adapter.owner.listener?.onNewspaperSelected(viewModel)
            }
        }
    }
}
