/*
 * Drives one library item's download for the sync worker. Starting attaches a progress listener
 * and, if the item needs downloading, marks it handled by cid or messageId and starts the
 * download. Otherwise it only marks the item handled. Stopping marks the item the same way,
 * installs a ServiceDownloadTask state helper and refreshes the queue progress.
 */
package app.sync

import android.content.Context
import app.account.NetworkUtils
import app.di3.AppContext
import app.download.DownloadingProcess
import app.library.MyLibraryItem
import app.library.ServiceDownloadTask
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker
import mylibrary.book.MyLibraryBookItem

class DownloadTask(
    val context: Context,
    val worker: DQSyncWorker,
    val libraryItem: MyLibraryItem
) : DownloadingProcess(libraryItem) {
    override fun startDownloadingProcess() {
        with(timber.log.Timber.Forest) {
            tag("getMyLibraryDownloadingViaWorker")
            d("startDownloadingProcess")
        }
        val item = libraryItem
        // The listener is attached before the directory check, so it is set even when no download
        // is started.
        item.setProgressListener(DownloadProgressListener(context, worker, item))
        val cacheDir = item.cacheDir
        val notifications = worker.syncHelper
        // A null from getRootDir(true) counts as missing, because null != true. A null cacheDir
        // sends the item straight to markItemHandled.
        if (cacheDir != null && item.getRootDir(true)?.exists() != true) {
            // An incomplete download that is in progress is cancelled when the network is
            // unstable, or when Wi-Fi-only is on without Wi-Fi.
            if (!NetworkUtils.isNetworkStateStable()
                || (AppContext.instance().settings().isWifiOnly() && !NetworkUtils.isWifiConnected())
            ) {
                if (!item.isComplete() && item.isDownloading()) {
                    item.cancelDownload()
                }
            }

            // Books are marked by cid; issues by messageId, as in stop.
            if (item is MyLibraryBookItem)
                notifications.markBookHandled(item.cid)
            else notifications.markIssueHandled(item.messageId.toLong())
            item.startDownload()
        } else {
            notifications.markItemHandled(item)
        }
    }

    override fun stopDownloadingProcess() {
        with(timber.log.Timber.Forest) {
            tag("getMyLibraryDownloadingViaWorker")
            d("stopDownloadingProcess")
        }
        if (!NetworkUtils.isNetworkStateStable()
            || (AppContext.instance().settings().isWifiOnly() && !NetworkUtils.isWifiConnected())
        ) {
            if (!libraryItem.isComplete() && libraryItem.isDownloading()) {
                libraryItem.cancelDownload()
            }
        }
        val notifications = worker.syncHelper
        if (libraryItem is MyLibraryBookItem)
            notifications.markBookHandled(libraryItem.cid)
        else notifications.markIssueHandled(libraryItem.messageId.toLong())
        libraryItem.stateHelper = ServiceDownloadTask(libraryItem)
        worker.syncQueue.updateDownloadProgress(context)
    }
}
