/*
 * A Glide transformation that scales a bitmap to a fixed width of 200, with height kept at no less
 * than 200. It then keeps the top 200 rows and draws them onto a new ARGB_8888 bitmap through an
 * SRC_IN mask. The output size comes only from the two fields, never from outWidth or outHeight.
 */
package app.listeners2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Scales a bitmap to [targetWidth] and keeps at most [targetHeight] pixels from its top.
 */
class RoundedBitmapTransform : BitmapTransformation() {
    val targetWidth = 200

    val targetHeight = 200

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }

    public override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Height follows the aspect ratio. A 400x300 source gives 150, raised to 200, so it is
        // stretched to 200x200. A 100x400 source gives 800 and is cropped to its top 200 rows.
        var scaledHeight = (targetWidth.toFloat() / toTransform.width * toTransform.height).toInt()

        if (scaledHeight < targetHeight) {
            scaledHeight = targetHeight
        }

        val scaledBitmap = Bitmap.createScaledBitmap(toTransform, targetWidth, scaledHeight, false)
        val croppedHeight = if (scaledBitmap.height > targetHeight) targetHeight
        else scaledBitmap.height
        val croppedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, croppedHeight)

        val result = Bitmap.createBitmap(croppedBitmap.width, croppedBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()

        val rect = Rect(0, 0, croppedBitmap.width, croppedBitmap.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, 0f, 0f, paint)

        // The filled rectangle drawn above is the mask; SRC_IN keeps bitmap pixels only where that
        // mask was drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(croppedBitmap, rect, rect, paint)

        canvas.setBitmap(null)

        return result
    }
}
