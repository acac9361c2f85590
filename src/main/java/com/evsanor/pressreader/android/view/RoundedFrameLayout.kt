/*
 * Forwards corner radius settings to a RoundedCornerHelper that clips this layout through its
 * outline.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout whose content is clipped to rounded corners (see [RoundedCornerHelper]).
 */
open class RoundedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val corners = RoundedCornerHelper(this)

    /**
     * The Int is widened to Float. Under RELATIVE a value of 1 means the whole shorter side, so
     * fractions need the Float overload.
     */
    fun setCornerRadius(radius: Int, mode: RoundedCornerHelper.RadiusMode) {
        corners.setCornerRadius(radius.toFloat(), mode)
    }

    fun setCornerRadius(radius: Float, mode: RoundedCornerHelper.RadiusMode) {
        corners.setCornerRadius(radius, mode)
    }
}
