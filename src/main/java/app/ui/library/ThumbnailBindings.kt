/*
 * Copies a hub newspaper item's title, date and download visibility flags onto a thumbnail view.
 */
package app.ui.library

import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

fun ThumbnailView.bindNewspaper(item: HubItem.Newspaper) {
    setShowTitle(item.showTitle)
    setShowDate(item.showDate)
    setShowDownload(item.showDownload)
}
