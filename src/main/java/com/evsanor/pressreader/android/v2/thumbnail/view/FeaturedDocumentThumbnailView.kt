/*
 * Inflates the layout named by layoutId into this frame. When the inflated thumbnail has neither a
 * wrap_content width nor a wrap_content height, it calls setThumbnailSizeExplicit(true).
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.evsanor.bp.android.R

open class FeaturedDocumentThumbnailView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(layoutId, this)
        if (findViewById<View>(R.id.thumbnail).layoutParams.width != LayoutParams.WRAP_CONTENT &&
            findViewById<View>(R.id.thumbnail).layoutParams.height != LayoutParams.WRAP_CONTENT
        ) {
            setThumbnailSizeExplicit(true)
        }
    }

    fun setThumbnailSizeExplicit(explicit: Boolean) {

    }

    /**
     * This is read from the constructor, so an override runs before the subclass's own properties
     * are initialised and must not depend on them.
     */
    open val layoutId: Int
        get() = R.layout.thumbnail_view
}
