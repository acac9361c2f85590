package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import filters.FilterItem

/**
 * A horizontal row of filter buttons, one per [FilterItem], titled with its filter's title. A
 * tapped button goes with its item to [listener]; it is dropped while none is set.
 */
class FilterButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    interface Listener {
        fun onItemClick(item: FilterItem, itemView: View)
    }

    var listener: Listener? = null

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    fun setItems(items: List<FilterItem>) {
        row.removeAllViews()
        val padding = (8 * resources.displayMetrics.density).toInt()
        for (item in items) {
            row.addView(TextView(context).apply {
                text = item.filter.title
                setPadding(padding, padding, padding, padding)
                setOnClickListener { listener?.onItemClick(item, it) }
            })
        }
    }
}
