/*
 * Text view for a book series label that applies one fixed style in all three constructors: a text
 * appearance, a color, a tinted end icon with padding, and centered gravity.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.evsanor.bp.android.R

class BookSeriesTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        applyStyle()
    }
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        applyStyle()
    }
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        applyStyle()
    }

    /**
     * This runs after the super constructor, so it overrides any text appearance, color, end
     * drawable or gravity given in XML attributes. If the drawable cannot be loaded, the end slot
     * is left empty.
     */
    fun applyStyle() {
        setTextAppearance(R.style.BookDetails_Author_Title)
        setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorOnSecondary))

        val icon = androidx.core.content.ContextCompat.getDrawable(
            context,
            R.drawable.ic_book_details_next
        )?.apply {
            androidx.core.graphics.drawable.DrawableCompat.setTint(this, androidx.core.content.ContextCompat.getColor(context, R.color.book_details_series_compound_drawable))
        }

        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            icon,
            null
        )
        setCompoundDrawablePadding(
            context.resources.getDimensionPixelOffset(R.dimen.book_details_series_compound_drawable_padding)
        )
        gravity = Gravity.CENTER
    }
}
