/*
 * A WorkManager worker that, when the "auto_delivery" preference is on, syncs the library catalog
 * with each service from the catalog's app, then acts on every incomplete item according to the
 * network settings. It then blocks the worker thread, polling once a second, until no item is
 * still downloading. The static MyLibraryCatalog.isSyncing flag is shared with other code, and the
 * catalog's item list is sorted in place before it is walked and polled.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.account.NetworkUtils
import app.bookopen.IssueMessageComparator
import app.di3.AppContext
import app.download.notify.DownloadNotifications
import app.sync.SyncHelper
import library.MyLibraryCatalog
import app.sync.DownloadTask
import java.util.Collections

class DQSyncWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    val syncHelper =
        SyncHelper
    val syncQueue =
        DownloadNotifications()

    override fun doWork(): Result {
        // A missing preference reads as false, so the worker reports success at once and does no
        // sync or download work.
        if (!AppContext.getInstance().userSettings.preferences.getBoolean("auto_delivery", false)) {
            return Result.success()
        }
        val myLibraryFacade =
            AppContext.getInstance().myLibraryCatalog
        // Shared flag keeps a second run from reloading the library at the same time
        if (!MyLibraryCatalog.isSyncing) {
            MyLibraryCatalog.isSyncing = true
            for (service in myLibraryFacade.app.getServices()) {
                myLibraryFacade.syncWithServer(service, ArrayList(), ArrayList(), true)
            }
            MyLibraryCatalog.isSyncing = false
        }
        val items =
            AppContext.getInstance().myLibraryCatalog.items
        // Sorts the list returned by items in place; the loop below and the polling loop both use
        // this same list.
        Collections.sort(items, IssueMessageComparator())
        for (item in items) {
            if (item != null && !item.isComplete()) {
                // The first branch runs when Wi-Fi-only is off, Wi-Fi is connected, or the item
                // allows mobile data; otherwise startDownload is called.
                if (!AppContext.getInstance().userSettings.isWifiOnlyDownload
                    || NetworkUtils.isWifiConnected() || item.allowMobileData
                ) {
                    item.stateHelper =
                        DownloadTask(applicationContext, this, item)
                    // Bit 0x1000 of the item's state picks stopDownload when set,
                    // cancelDownloadWith(true) when clear.
                    if ((item.state.get() and 0x1000) != 0) {
                        item.stopDownload()
                    } else {
                        item.cancelDownloadWith(true)
                    }
                } else {
                    item.startDownload()
                }
            }
        }
        // Keep the worker alive until every started download has finished
        var hasDownload = true
        while (hasDownload) {
            // The check runs before the sleep, so even with no downloads the loop sleeps once,
            // about one second, before exiting.
            hasDownload = items.any { it.isDownloading() && !it.isComplete() }
            Thread.sleep(1000)
        }
        return Result.success()
    }
}
