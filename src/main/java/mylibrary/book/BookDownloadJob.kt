/*
 * Downloads a library book through one reusable licence task. startDownload refills that task from
 * item.licenseUrls and keeps it in the task list only while bit 128 of state is clear. It then
 * starts every listed task while holding the list's lock.
 */
package mylibrary.book

import app.account.ThreadPoolManager
import app.events2.BookDownloadComplete
import app.library.LibraryItemDownloader
import app.library.MyLibraryItem
import bus.EventBus
import java.io.File

class BookDownloadJob(item: MyLibraryItem, threadPool: ThreadPoolManager) : LibraryItemDownloader(item, threadPool) {

    private val licenseTask = BookDownloadTask()

    override fun startDownload() {
        val downloadTasks = tasks

        synchronized(downloadTasks) {
            // The entries are cleared first, so on a restart the task holds only the item's
            // current URLs.
            licenseTask.entries.clear()
            val licenseEntries = item.licenseUrls

            for (entry in licenseEntries) {
                licenseTask.entries.add(entry)
            }

            if (state and 128 == 0) {
                if (!tasks.contains(licenseTask)) {
                    tasks.add(licenseTask)
                }
            } else {
                removeTask(licenseTask)
            }

            for (task in tasks) {
                task.start()
            }
        }
    }

    inner class BookDownloadTask : DownloadTask(128, true, 10, 60) {

        override fun getFile(): File {
            return File((item as MyLibraryBookItem).getRootDir(true), "file")
        }

        /**
         * Reaching this step posts BookDownloadComplete for the item.
         */
        override fun onPrepare() {
            EventBus.instance.post(BookDownloadComplete(item))
        }
    }
}
