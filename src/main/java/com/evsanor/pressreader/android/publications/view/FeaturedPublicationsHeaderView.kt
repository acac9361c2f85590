package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.pageslider.thumbs.HeaderClickListener

/**
 * The header above the featured publications; a tap on it goes to its [listener].
 */
class FeaturedPublicationsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onHeaderClicked()
    }

    var listener: Listener? = null

    init {
        setOnClickListener(HeaderClickListener(this, 1))
    }
}
