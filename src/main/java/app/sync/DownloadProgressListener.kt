/*
 * Reacts to download progress for one library item. Each callback refreshes the worker's sync
 * queue progress and may show an issue-complete notification. Once the item is complete, it also
 * posts a library-changed event and tells the library manager.
 */
package app.sync

import android.content.Context
import app.di3.AppContext
import app.download.notify.DownloadNotifications
import bus.EventBus
import library.MyLibraryCatalog
import app.library.MyLibraryItem
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker

class DownloadProgressListener(
    val context: Context,
    val worker: DQSyncWorker,
    val item: MyLibraryItem
) : MyLibraryItem.ProgressListener {
    override fun onProgress(progress: Int) {
        worker.syncQueue.updateDownloadProgress(context)
        // Checks bit 4 of the state, which reads as (state and 4) != 0: a state of 6 shows the
        // notification and 3 does not, and it shows again on every callback while the bit is set.
        if (item.state.get() and FOLLOWING_BIT != 0)
            DownloadNotifications.showIssueCompleteNotification(context, item)

        if (item.isComplete()) {
            val bus = EventBus.instance
            val event = MyLibraryCatalog.LibraryChangedEvent()
            bus.post(event)
            AppContext.instance().libraryManager.notifyItemCompleted(item)
        }
    }

    companion object {
        private const val FOLLOWING_BIT = 4
    }
}
