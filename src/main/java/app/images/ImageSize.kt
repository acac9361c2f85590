package app.images

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Fits an image inside the size it is shown at (width by height, in pixels), keeping its
 * proportions. A size of 0 or less (a view measured by its parent) uses the target's size.
 */
class ImageSize(private val width: Int, private val height: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.fitCenter(
            pool,
            toTransform,
            if (width > 0) width else outWidth,
            if (height > 0) height else outHeight
        )

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.images.ImageSize($width,$height)".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is ImageSize && other.width == width && other.height == height

    override fun hashCode(): Int = 31 * width + height
}
