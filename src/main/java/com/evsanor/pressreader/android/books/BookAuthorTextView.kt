/*
 * Styles a text view for a book's author. Every constructor applies the same text appearance,
 * color, tinted arrow icon, icon padding and centered gravity, so the look is the same in code or
 * XML.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.evsanor.bp.android.R

class BookAuthorTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyAuthorStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAuthorStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAuthorStyle()
    }

    fun applyAuthorStyle() {
        setTextAppearance(R.style.BookDetails_Author_Title)

        // This is set after the text appearance so that this color wins over any color the style
        // sets.
        setTextColor(ContextCompat.getColor(context, R.color.colorOnSecondary))

        // If the drawable cannot be loaded, null is passed on and the view shows no right-side
        // icon.
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)?.also {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, R.color.colorOnSecondary))
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        compoundDrawablePadding = context.resources.getDimensionPixelOffset(R.dimen.book_details_author_compound_drawable_padding)

        gravity = Gravity.CENTER
    }
}
