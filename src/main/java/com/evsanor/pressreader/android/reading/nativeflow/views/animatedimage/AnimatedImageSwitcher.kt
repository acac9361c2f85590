package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Two stacked images: [backgroundImage] shows the current drawable, and [foregroundImage] fades a
 * new one in over it before the new one takes the background's place.
 */
class AnimatedImageSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val backgroundImage: ImageView = ImageView(context)
    val foregroundImage: ImageView = ImageView(context)

    init {
        for (image in arrayOf(backgroundImage, foregroundImage)) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        foregroundImage.alpha = 0f
    }

    /** Shows the drawable at once. */
    fun setDrawable(drawable: Drawable?) {
        backgroundImage.setImageDrawable(drawable)
    }

    /** Fades the drawable in over the current one, then shows it as the background. */
    fun setDrawableAnimated(drawable: Drawable?) {
        foregroundImage.animate().cancel()
        foregroundImage.setImageDrawable(drawable)
        foregroundImage.alpha = 0f
        foregroundImage.animate().alpha(1f).setDuration(300).withEndAction {
            backgroundImage.setImageDrawable(drawable)
            foregroundImage.alpha = 0f
            foregroundImage.setImageDrawable(null)
        }
    }
}
