/*
 * Deletes cached files in four steps: old files in the cache directory, files more than seven days
 * old in "temp", files removed by FileCleaner.deleteStaleFiles, and files more than seven days old
 * in "store_thumbnail". Each step after the first has its own try block, so a failure there is
 * logged and the remaining steps still run.
 */
package app.account

import logging.Logger
import app.storage.FileCleaner
import java.util.Calendar

class CacheCleanupTask : ThreadPoolManager.CancellableTask() {

    override fun run() {
        // This first step is outside any try block, so an exception here ends run before any other
        // step.
        StorageUtils.deleteOldFiles(StorageUtils.getCacheDirectory())
        try {
            val calendar = Calendar.getInstance()
            // The cutoff is the current time minus seven calendar days, in epoch milliseconds;
            // each step builds a fresh Calendar for it.
            calendar.add(Calendar.DATE, -7)
            FileCleaner.deleteOlderThan(StorageUtils.getSubCacheDir("temp"), calendar.timeInMillis)
        } catch (e: Throwable) {
            Logger.error(e)
        }
        try {
            FileCleaner.deleteStaleFiles()
        } catch (e: Throwable) {
            Logger.error(e)
        }
        try {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -7)
            FileCleaner.deleteOlderThan(
                    StorageUtils.getSubCacheDir("store_thumbnail"), calendar.timeInMillis)
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

}
