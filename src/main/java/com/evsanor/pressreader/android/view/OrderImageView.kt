package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The ordered issue's cover image: each time it is laid out at a new size it tells its
 * [sizeListener], which places the cover and the views around it by that size.
 */
class OrderImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    interface SizeListener {
        fun adjustLayout(view: OrderImageView)
    }

    var sizeListener: SizeListener? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted, since the listener changes layout params, which may not happen inside a layout
        // pass.
        post { sizeListener?.adjustLayout(this) }
    }
}
