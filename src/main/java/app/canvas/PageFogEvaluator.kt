/*
 * Each evaluate call interpolates the four edges between two rectangles. It then redraws the
 * shared fog bitmap as translucent black everywhere except a rounded rectangle of that size,
 * invalidates the image view and returns the rectangle. The bitmap is therefore repainted on every
 * animation frame.
 */
package app.canvas

import android.animation.TypeEvaluator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.widget.ImageView

/**
 * Evaluates fog view background based on input value
 */
class PageFogEvaluator(
        val pagePreviewFog: ImageView,
        val fogBitmap: Bitmap) : TypeEvaluator<RectF> {

    override fun evaluate(fraction: Float, startValue: RectF, endValue: RectF): RectF {
        val startLeft = startValue.left
        val endLeft = endValue.left
        // The interpolated step is truncated to whole pixels: from 0 to 10 at fraction 0.55 gives
        // 5.5, so left is 5. The other edges follow the same rule.
        val left = startLeft + ((endLeft - startLeft) * fraction).toInt()

        val startTop = startValue.top
        val endTop = endValue.top
        val top = startTop + ((endTop - startTop) * fraction).toInt()

        val startRight = startValue.right
        val endRight = endValue.right
        val right = startRight + ((endRight - startRight) * fraction).toInt()

        val startBottom = startValue.bottom
        val endBottom = endValue.bottom
        val bottom = startBottom + ((endBottom - startBottom) * fraction).toInt()

        val rect = RectF(left, top, right, bottom)
        val clipPath = Path()
        clipPath.addRoundRect(rect, ZOOM_CHANGE_RADIUS, ZOOM_CHANGE_RADIUS, Path.Direction.CW)

        val fogCanvas = Canvas(fogBitmap)
        // Clearing first removes the previous frame's fog and hole.
        fogCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Cutting hole in fog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CanvasClips.clipOut(fogCanvas, clipPath)
        } else {
            // Before API 26, XOR of the full canvas clip with the path leaves only the area
            // outside the rounded rectangle.
            @Suppress("DEPRECATION")
            fogCanvas.clipPath(clipPath, Region.Op.XOR)
        }

        // Alpha 136 of 255 makes the black fill about 53% opaque.
        val fogAlpha = 136
        fogCanvas.drawARGB(fogAlpha, 0, 0, 0)
        pagePreviewFog.invalidate()

        return rect
    }

    companion object {
        private const val ZOOM_CHANGE_RADIUS = 4.0f
    }
}
