package app.listeners2

import app.articles2.ImageRef
import app.di3.AppContext
import app.download.notify.DownloadRequest
import app.library.LibraryItemDownloader
import app.library.PrimaryDownloadListener
import app.library.SecondaryDownloadListener
import com.evsanor.bp.android.R
import logging.Logger
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Behaviour depends on kind: kind 2 takes the masthead images of a publication (an ImageRef) for
 * the LibraryItemDownloader target and downloads the white one into the item's white masthead
 * file (coverTask slot) and the colour one into its colour masthead file (pendingTask slot).
 */
class MainEventConsumer(val kind: Int, val target: Any?) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(input: Any?) {
        when (kind) {
            2 -> {
                val downloader = target as LibraryItemDownloader
                val images = input as ImageRef
                val height = AppContext.component().context.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                request(downloader, downloader.coverTask, images.whiteImageId, downloader.item.getWhiteMastheadDir(), height,
                        PrimaryDownloadListener(downloader))
                request(downloader, downloader.pendingTask, images.colorImageId, downloader.item.getColorMastheadDir(), height,
                        SecondaryDownloadListener(downloader))
            }
        }
    }

    /** Queues the image's download unless the publication has no such image or the slot is taken. */
    private fun request(downloader: LibraryItemDownloader, slot: AtomicReference<DownloadRequest?>, imageId: String?,
                        file: File, height: Int, listener: DownloadRequest.CompletionListener) {
        if (imageId.isNullOrEmpty()) {
            return
        }
        // The address is known once the image server is; the download is queued then.
        ImageRef.MastheadImageFactory.create(height, imageId).subscribe({ url ->
            val request = DownloadRequest(10, listOf(url), file, downloader.item)
            request.resultListener.set(listener)
            if (slot.compareAndSet(null, request)) {
                downloader.scheduler.execute(request)
            }
        }, { Logger.error(it) })
    }
}
