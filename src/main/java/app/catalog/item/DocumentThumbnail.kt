/*
 * Catalog cell for one loaded document, built on RoundedCell from a Publication2 made from the
 * DocumentInfo. It fetches its preview from a path of baseUrl plus the category name, then scales
 * the bitmap and rounds its corners. A tap reports pageIndex and title to the analytics tracker
 * and then opens the document in the ReaderActivity.
 */
package app.catalog.item

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.account.PreviewClient
import app.bookopen.OpenNewspaperHelper
import app.catalog.cell.RoundedCell
import app.di3.AppContext
import app.gallery.ReaderActivity
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import app.documents.DocumentLoader
import thumbnail.ThumbnailItem
import ui.ImageSizes

class DocumentThumbnail(
        subscription: io.reactivex.disposables.CompositeDisposable,
        baseUrl: String,
        width: Int,
        height: Int,
        private val document: DocumentLoader.DocumentInfo,
        private val pageIndex: Int) : RoundedCell(Publication2.fromSource(document), subscription, baseUrl, width, height, false, false, false) {

    private val analyticsTracker = AppContext.getInstance().analyticsTracker
    private val imageLoader = PreviewClient()

    override fun processBitmap(bitmap: Bitmap): Bitmap {
        var width = thumbnailSize
        var height = position
        val desiredWidth = (width * .7).toInt()
        if (width < desiredWidth) {
            height = (height.toFloat() * desiredWidth / width).toInt()
            width = desiredWidth
        }
        // Scaled without filtering to thumbnailSize by position, then given rounded corners.
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, false)
        return roundCorners(scaled)
    }

    override fun createAction(): NewspaperDownloadViewModel {
        // A null item on the status makes the first two branches do nothing. Any other status
        // rebuilds a DocumentInfo from this document with the cell's cid, gets or creates it
        // through OpenNewspaperHelper and calls cancelDownloadWith(false).
        return NewspaperDownloadViewModel(newspaper, subscription, null, onClick = { _, _, status ->
            when (status.status) {
                NewspaperDownloadProgress.Status.Downloading -> status.item?.cancelDownload()
                NewspaperDownloadProgress.Status.Cloud -> status.item?.clearDownloadState()
                else -> {
                    with(document) {
                        OpenNewspaperHelper.getOrCreateDocument(DocumentLoader.DocumentInfo(cid = newspaper.cid, title = title, subtitle = subtitle, date = date, pageCount = pageCount, category = category, pages = pages))
                                .cancelDownloadWith(false)
                    }
                }
            }

        })
    }

    override fun loadPreview(): Any? {
        val path = "${baseUrl}${document.category?.name}"
        // A null fetchPreview result gives a null preview; otherwise its two parts become a
        // ThumbnailItem.
        with(imageLoader.fetchPreview(path, PreviewClient.PreviewRequest(cid = newspaper.cid, minWidth = ImageSizes.nearestHeightStep(thumbnailSize)))) {
            return when {
                this != null -> ThumbnailItem.create(first, second)
                else -> null
            }
        }
    }

    override fun bindView(context: Context, view: View, isOffline: Boolean) {
        with(document) {
            // The context must be an Activity here and a ReaderActivity below, or the casts throw
            // ClassCastException.
            analyticsTracker.requestPermission(context as Activity, pageIndex, title)
        }
        OpenNewspaperHelper.openDocument((context as ReaderActivity), document)
    }
}
