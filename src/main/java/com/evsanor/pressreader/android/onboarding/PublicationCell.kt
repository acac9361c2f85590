package com.evsanor.pressreader.android.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A publication in the onboarding grid: its cover over its name. The selection is the view's own
 * selected state, which its children follow.
 */
class PublicationCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val thumbnail: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    val name: TextView = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL; maxLines = 2 }

    init {
        orientation = VERTICAL
        addView(thumbnail, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(name, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
