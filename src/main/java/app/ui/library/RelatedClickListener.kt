/*
 * Dispatches a click by kind: kind 0 rebinds a newspaper item using a thumbnail view's context,
 * and any other kind reports the clicked article to a related-stories listener.
 */
package app.ui.library

import android.view.View
import app.layout2.Article
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.catalog.item.BaseNewspaperItem

// kind picks which of the merged click handlers runs for target.
class RelatedClickListener(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val extra: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Only the thumbnail's context is used; the clicked view goes to bindView with the
                // flag false.
                val thumbnailView = extra as ThumbnailView
                (target as BaseNewspaperItem).bindView(thumbnailView.getContext(), view, false)
            }
            else -> {
                (target as RelatedStoriesView.Listener).onItemClick(extra as Article, view)
            }
        }
    }
}
