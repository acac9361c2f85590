package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose height is set from its content: [pendingHeight] is the height to apply next
 * (see ListHeightTask); zero or less means none.
 */
class ListLayoutRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    @JvmField var pendingHeight = 0

    fun setHeight(height: Int) {
        val params = layoutParams ?: return
        params.height = height
        layoutParams = params
    }
}
