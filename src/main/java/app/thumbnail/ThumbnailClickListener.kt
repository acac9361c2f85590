/*
 * On a click, passes the thumbnail's context and the clicked view to model.bindView, with true as
 * the flag.
 */
package app.thumbnail

import android.view.View
import app.catalog.item.BaseNewspaperItem
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView

class ThumbnailClickListener(val model: BaseNewspaperItem, val thumbnailView: OrderThumbnailView) : View.OnClickListener {

    override fun onClick(v: View) {
        model.bindView(thumbnailView.context, v, true)
    }
}
