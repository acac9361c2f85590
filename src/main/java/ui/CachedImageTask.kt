/*
 * Loads a bitmap for an image view from a file in the "radio" cache directory, falling back to
 * decodeBitmap when the file is missing, empty or undecodable. It then posts the bitmap to the
 * bound target and queues postExecute on the UI handler.
 */
package ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.account.StorageUtils
import app.account.UiHandlerHolder
import java.io.File

class CachedImageTask(view: ImageView?, cacheKey: String?, postExecute: Runnable) :
    ImageLoadTask() {

    val cacheKey: String?
    val postExecute: Runnable

    init {
        this.cacheKey = cacheKey
        this.postExecute = postExecute
        target.bind(view, cacheKey, true)
    }

    override fun run() {
        val target = target
        if (!target.isValid()) {
            return
        }

        val key = cacheKey
        val fullUrl = ImageLoaderManager.cacheKey(key)
        val file = File(StorageUtils.getSubCacheDir("radio"), fullUrl)
        var bitmap: Bitmap? = null
        if (file.exists() && file.length() > 0) {
            bitmap = BitmapFactory.decodeFile(file.absolutePath)
        }
        if (bitmap == null) {
            bitmap = decodeBitmap(null, file, key)
        }

        // postExecute runs only when a bitmap was produced and the target is still valid; on any
        // failure run returns without a callback.
        if (!target.isValid() || bitmap == null) {
            return
        }

        target.postBitmap(bitmap, false)
        UiHandlerHolder.init()
        UiHandlerHolder.handler.post(postExecute)
    }
}
