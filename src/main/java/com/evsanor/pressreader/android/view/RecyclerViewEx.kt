package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of the article flow screens.
 */
class RecyclerViewEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Told each time the view it is added to (View.addOnLayoutChangeListener) is laid out at other
     * bounds: moved or resized.
     */
    interface OnLayoutChangedListener : View.OnLayoutChangeListener {

        fun onLayoutChanged()

        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) onLayoutChanged()
        }
    }
}
