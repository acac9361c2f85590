package com.evsanor.pressreader.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.evsanor.bp.android.R

/**
 * The "more" cell at the end of a thumbnail row (the calendar item): a cover-sized [R.id.thumbnail]
 * frame with a centred arrow, which the owning adapter sizes and makes clickable.
 */
class MoreView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        addView(
            ImageView(context).apply {
                id = R.id.thumbnail
                scaleType = ImageView.ScaleType.CENTER
                setImageResource(R.drawable.ic_arrow_down)
                rotation = -90f
            },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER),
        )
    }
}
