package app.cache

import app.account.StorageUtils
import app.library.MyLibraryItem
import app.storage.FileIO
import java.io.File

/** Removes what a removed library item left in the app's shared cache. */
object CacheCleaner {

    /** Deletes the item's shared sub-cache, issue/<issueId>, the one getCacheDir falls back to. */
    @JvmStatic
    fun clean(item: MyLibraryItem) {
        val dir = File(StorageUtils.getCacheDirectory(), "issue/" + item.getIssueId())
        if (dir.exists()) {
            FileIO.deleteRecursive(dir)
        }
    }
}
