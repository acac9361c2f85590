package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The card of a feed ad: a full-width container that the ad view built for the card is added to.
 */
class AdWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}
