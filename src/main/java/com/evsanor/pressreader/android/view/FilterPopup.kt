package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A filter popup laid over its screen: shown while [showPopup] is set.
 */
class FilterPopup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var showPopup: Boolean = false
        set(value) {
            field = value
            visibility = if (value) View.VISIBLE else View.GONE
        }
}
