/*
 * Routes an RxJava Consumer callback to one of three behaviours, chosen by the kind given at
 * construction, and casts target to the type that behaviour needs. Kind 0 treats the value as a
 * Boolean. When it is true, it rebuilds a LibraryItemDownloader's task list under the tasks lock
 * from the state bits and the item's settings, then starts each listed task. Kind 1 finishes a
 * ReaderActivity, and any other kind passes the value to target as a function.
 */
package app.library

import app.account.NetworkUtils
import app.gallery.ReaderActivity
import ep.odyssey.PdfDocument
import logging.Logger
import io.reactivex.functions.Consumer
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * kind and target must agree, because a mismatched target throws ClassCastException only when the
 * first value arrives.
 */
class DispatchingConsumer(private val kind: Int, private val target: Any) : Consumer<Any> {

    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                val downloader = target as LibraryItemDownloader
                // A false value does nothing, and a non-Boolean value throws from the cast.
                if (t as Boolean) {
                    // Cover and widget refresh depend only on bit 4 and run before the stop and
                    // network checks, so they happen even when no task is started.
                    if ((downloader.state and 4) == 0) {
                        downloader.loadCover()
                        downloader.updateWidget()
                    }

                    // && binds tighter than ||, so the mobile-only check matters only when mobile
                    // data is disallowed.
                    if (downloader.item.isStopped || !downloader.item.allowMobileData && NetworkUtils.isMobileOnlyConnected()) {
                        return
                    }

                    // All adds, removes and the start loop run while holding the tasks monitor.
                    synchronized(downloader.tasks) {
                        // With bit 8 clear and smart mode on, an empty document task is dropped
                        // and bit 8 is set, and a non-empty one is queued once. Otherwise the task
                        // is dropped and bit 0x400 is set.
                        if ((downloader.state and 8) == 0 && downloader.item.enableSmart) {
                            if (downloader.documentTask.items.isEmpty()) {
                                downloader.removeTask(downloader.documentTask)
                                val dest = downloader.item.getLayoutDir()
                                // create a placeholder archive when none exists
                                if (!dest.exists()) {
                                    try {
                                        ZipOutputStream(FileOutputStream(dest)).use { zos ->
                                            zos.putNextEntry(ZipEntry("LOG"))
                                            zos.closeEntry()
                                            zos.flush()
                                            zos.close()
                                        }
                                    } catch (e: IOException) {
                                        Logger.error(e)
                                    }
                                }
                                // The new value is the downloader state with bit 8 added, so state
                                // 0x4 becomes 0xC.
                                synchronized(downloader.item.state) { downloader.item.state.set(downloader.state or 8) }
                                downloader.item.updateState()
                            } else if (!downloader.tasks.contains(downloader.documentTask)) {
                                downloader.tasks.add(downloader.documentTask)
                            }
                        } else {
                            downloader.removeTask(downloader.documentTask)
                            synchronized(downloader.item.state) { downloader.item.state.set(downloader.state or 0x400) }
                            downloader.item.updateState()
                            downloader.item.setProgress(downloader.computeProgress(), false)
                        }
                        // The index task follows the same pattern with bit 0x200, except that it
                        // sets no bit when smart mode is off.
                        if ((downloader.state and 0x200) == 0 && downloader.item.enableSmart) {
                            if (!downloader.indexTask.items.isEmpty()) {
                                if (!downloader.tasks.contains(downloader.indexTask)) {
                                    downloader.tasks.add(downloader.indexTask)
                                }
                            } else {
                                downloader.removeTask(downloader.indexTask)
                                synchronized(downloader.item.state) { downloader.item.state.set(downloader.state or 0x200) }
                                downloader.item.updateState()
                            }
                        } else {
                            downloader.removeTask(downloader.indexTask)
                        }
                        // Content and archive tasks stay only while their bit, 0x800 or 0x10, is
                        // clear and they have items, and the contains checks keep each task listed
                        // at most once.
                        if ((downloader.state and 0x800) != 0 || downloader.contentTask.items.isEmpty()) {
                            downloader.removeTask(downloader.contentTask)
                        } else if (!downloader.tasks.contains(downloader.contentTask)) {
                            downloader.tasks.add(downloader.contentTask)
                        }
                        if ((downloader.state and 0x10) != 0 || downloader.archiveTask.items.isEmpty()) {
                            downloader.removeTask(downloader.archiveTask)
                        } else if (!downloader.tasks.contains(downloader.archiveTask)) {
                            downloader.tasks.add(downloader.archiveTask)
                        }
                        // Only one of the layout and notes tasks is checked: layout with bit 0x80
                        // when PDF is supported, otherwise notes with bit 0x20.
                        if (PdfDocument.isPDFSupported()) {
                            if ((downloader.state and 0x80) != 0 || downloader.layoutTask.items.isEmpty()) {
                                downloader.removeTask(downloader.layoutTask)
                            } else if (!downloader.tasks.contains(downloader.layoutTask)) {
                                downloader.tasks.add(downloader.layoutTask)
                            }
                        } else if ((downloader.state and 0x20) != 0 || downloader.notesTask.items.isEmpty()) {
                            downloader.removeTask(downloader.notesTask)
                        } else if (!downloader.tasks.contains(downloader.notesTask)) {
                            downloader.tasks.add(downloader.notesTask)
                        }
                        // Tasks queued on earlier calls are started again.
                        for (task in downloader.tasks) {
                            task.start()
                        }
                    }
                }
            }
            1 -> {
                val activity = target as ReaderActivity
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any) -> Any?
                callback(t)
            }
        }
    }

}
