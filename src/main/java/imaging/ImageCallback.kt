package imaging

import android.graphics.Bitmap

/**
 * Receives an image loaded for a list cell; index is the one the load was started with.
 */
interface ImageCallback {
    fun onImageLoaded(index: Int, bitmap: Bitmap)
}
