package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view for covers and thumbnails: by default the image fills the view's height and is
 * cropped at the sides; without filling vertically it is fitted whole into the view.
 */
class PRImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        setNeedFillVertically(true)
    }

    fun setNeedFillVertically(fill: Boolean) {
        scaleType = if (fill) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER
    }
}
