package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.layout2.Tag
import app.reading.helpers.TagsPanelRunnable
import display.DensityUtils

/**
 * The tags of an article in a row, one label each; a click on a label tells the
 * [tagClickListener] which tag it was.
 */
class TagsPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface TagClickListener {
        fun onTagClick(tag: Tag)
    }

    @JvmField
    var tagClickListener: TagClickListener? = null

    /** The labels' text size in pixels; 0 keeps the labels' default size. */
    private var explicitTextSize = 0f

    private var tags: List<Tag> = emptyList()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setListener(listener: TagClickListener?) {
        tagClickListener = listener
    }

    fun setExplicitTextSize(size: Float) {
        explicitTextSize = size
        val textSize = if (size > 0f) size else TextView(context).textSize
        for (index in 0 until childCount) {
            (getChildAt(index) as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    /** Shows [tags] in their order, replacing the labels of the tags shown before. */
    fun setTags(tags: List<Tag>) {
        this.tags = tags
        removeAllViews()
        val spacing = DensityUtils.dpToPx(8)
        for (tag in tags) {
            val label = TextView(context)
            label.text = tag.name
            label.setSingleLine()
            if (explicitTextSize > 0f) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize)
            }
            label.setPadding(0, 0, spacing, 0)
            label.isClickable = isClickable
            label.setOnClickListener { post(TagsPanelRunnable(this, tag)) }
            addView(label)
        }
    }

    fun getTags(): List<Tag> = tags
}
