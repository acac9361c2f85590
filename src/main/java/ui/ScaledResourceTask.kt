/*
 * Loads a media bitmap by resource id and posts a copy scaled to the requested width with the
 * aspect ratio kept.
 */
package ui

import android.graphics.Bitmap
import app.layout2.MediaItem
import com.evsanor.pressreader.android.view.TouchImageView

class ScaledResourceTask(view: TouchImageView?, resourceId: String, width: Int) : ImageLoadTask() {

    val resourceId: String
    val width: Int

    init {
        this.resourceId = resourceId
        this.width = width
        target.bind(view, resourceId, false)
    }

    override fun run() {
        val bitmap = MediaItem.loadBitmap(resourceId) ?: return

        // Example: a 400x300 bitmap with width 200 gives scale 0.5 and a 200x150 result; a width
        // of 0 or less posts nothing.
        if (width > 0) {
            val scale = 1f * width / bitmap.width
            val scaled = Bitmap.createScaledBitmap(bitmap, width, (bitmap.height * scale).toInt(), true)
            target.postBitmap(scaled, false)
        }
    }
}
