package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ui.TouchListener

/**
 * A FrameLayout that shows each touch meant for its children to a listener first; the children
 * still get the touch.
 */
class FrameLayoutInterceptingTouches @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var interceptTouchListener: TouchListener? = null

    fun setInterceptTouchListener(listener: TouchListener?) {
        interceptTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        interceptTouchListener?.onTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
