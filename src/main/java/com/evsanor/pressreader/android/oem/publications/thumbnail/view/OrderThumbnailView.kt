package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.catalog.item.BaseNewspaperItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * The cover of the ordered issue on the order screens (layouts order and oem_order_view): a
 * thumbnail view bound to the issue the order is for, whose tap the screen handles.
 */
class OrderThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {

    /** Shows [item], the ordered issue (the same as [bind]). */
    fun bindView(item: BaseNewspaperItem) {
        bind(item)
    }

    /** The screen's handler of a tap on the cover; null removes it. */
    fun setListener(listener: View.OnClickListener?) {
        setOnClickListener(listener)
    }
}
