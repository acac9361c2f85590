/*
 * Fills an image view with an issue thumbnail on a background thread. It waits briefly, reads the
 * thumbnail from an on-disk cache or downloads it through decodeBitmap, and posts the result to
 * the bound target. isTargetValid is checked again between steps so the work stops once the target
 * is no longer valid. After a decode it may store the bitmap's size on the issue and persist it
 * asynchronously.
 */
package ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import app.account.StorageUtils
import app.catalog3.ImageUrlProvider
import app.di3.AppContext
import issues.IssueUpdateCallable
import issues.IssueUpdateError
import issues.IssueUpdateSuccess
import logging.Logger
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.observable.ObservableFromCallable
import app.storage.FileIO
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference

class IssueThumbnailTask(view: ImageView, params: IssueThumbnailParams) : ImageLoadTask() {

    var loaded = false
    val params: IssueThumbnailParams

    init {
        this.params = params

        target.placeholder = WeakReference(null)
        target.bind(view, params.buildQuery(), params.loaded)
    }

    fun decodeThumbnail(): Bitmap? {
        if (!isTargetValid) {
            return null
        }

        val params = this.params
        val key = ImageLoaderManager.cacheKey(params.buildQuery())
        // Cache files are spread over subdirectories named after the first character of the cache
        // key.
        val baseDir = "store_thumbnail/" + key[0]
        val file = File(StorageUtils.getSubCacheDir(baseDir), key)
        var bitmap: Bitmap? = null

        if (file.exists() && file.length() > 0) {
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(file)
                if (isTargetValid) {
                    val options = BitmapFactory.Options()
                    // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for thumbnails
                    // that need no alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    bitmap = BitmapFactory.decodeFile(file.absolutePath, options)


                }
            } catch (e: Exception) {
                Logger.instance.d(e)

            } finally {
                FileIO.close(inputStream)
            }
        }
        if (!isTargetValid) {
            return null
        }
        if (bitmap == null) {
            var url: String? = ""
            val service = params.findService()
            if (service != null) {
                url = ImageUrlProvider.getThumbnails(service).blockingGet()
            }

            if (TextUtils.isEmpty(url)) {
                return null
            }
            if (!isTargetValid) {
                return null
            }
            // The download URL is the thumbnail URL plus the query, so the same issue from
            // different services gets distinct keys.
            bitmap = decodeBitmap(service, file,
                StringBuilder(url).append(params.buildQuery()).toString())
        }

        if (bitmap == null || !isTargetValid) {
            return null
        }

        val issue = params.issue
        // Width is stored in sortOrder and height in flags. The update runs on the io scheduler
        // without being awaited, so the bitmap is returned before it is persisted.
        if (issue.sortOrder <= 0 || issue.flags <= 0) {
            // if these values not set: update internal cached issue and DB
            issue.sortOrder = bitmap.width
            issue.flags = bitmap.height

            val repo = AppContext.getAppContext().libraryRepository
            val query = IssueUpdateCallable(repo, issue)

            ObservableFromCallable(query).subscribeOn(Schedulers.io()).subscribe(IssueUpdateSuccess(), IssueUpdateError())
        }

        if (!isTargetValid) {
            return null
        }

        return bitmap
    }

    override fun run() {
        if (!isTargetValid) {
            return
        }

        val params = this.params
        val issue = params.issue

        if (issue.issueDate == null) {
            return
        }


        try {
            var timeout = 0
            // Waits up to 100 ms in 20 steps of 5 ms and stops early once the target becomes
            // invalid; an interruption is logged and ends the task.
            while (timeout < 100) {
                try {
                    Thread.sleep(5)
                } catch (e: InterruptedException) {
                    Logger.log(e)
                    return
                }

                if (!isTargetValid) {
                    return
                }
                timeout += 5
            }


            if (!isTargetValid) {
                return
            }

            val bitmap = decodeThumbnail()

            if (bitmap == null || !isTargetValid) {
                return
            }


            if (!isTargetValid) {
                return
            }

            target.postBitmap(bitmap, false)
            loaded = true
        } catch (e: Exception) {
            Logger.instance.d(e)
        } finally {
            // Runs on every exit, including the early returns inside the try: if nothing was
            // posted, params.loaded is false and the target is still valid, a null bitmap is
            // posted with the flag set.
            if (!loaded && !params.loaded && isTargetValid) {
                target.postBitmap(null, true)
            }
        }

    }
}
