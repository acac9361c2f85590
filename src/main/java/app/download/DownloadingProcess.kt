package app.download

import app.download.notify.DownloadItemHolder
import app.library.MyLibraryItem
import bus.EventBus

/**
 * Runs the download of one library item: the download service's (ServiceDownloadTask) or the sync
 * worker's (DownloadTask). The item hands its state changes here: commit starts the process unless
 * the item is held (0x1000: held for a usable network or storage) and stops it while held.
 */
abstract class DownloadingProcess(@JvmField val target: MyLibraryItem) {

    /** Set while the process runs, so a commit made from inside the start does not start it twice. */
    @Volatile
    var running = false
        private set

    val item: MyLibraryItem
        get() = target

    abstract fun startDownloadingProcess()

    abstract fun stopDownloadingProcess()

    fun commit() {
        if ((target.state.get() and 0x1000) == 0) {
            if (!running) {
                running = true
                startDownloadingProcess()
            }
        } else {
            cancel()
        }
    }

    /** Stops the process if it runs; the item's state is kept, so a later commit starts it again. */
    fun cancel() {
        if (running) {
            running = false
            stopDownloadingProcess()
        }
    }

    /** Applies the item's state as commit does and, with [notifyUI], tells the screens it changed. */
    fun notifyState(notifyUI: Boolean) {
        commit()
        if (notifyUI) {
            EventBus.instance.post(DownloadItemHolder(target))
        }
    }
}
