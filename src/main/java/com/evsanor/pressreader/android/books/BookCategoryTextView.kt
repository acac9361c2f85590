/*
 * Every constructor gives the text view the same book-details genre padding, background and text
 * appearance, whether it is built in code or inflated from XML.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.evsanor.bp.android.R

class BookCategoryTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyCategoryStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCategoryStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyCategoryStyle()
    }

    fun applyCategoryStyle() {
        val horizontalPadding = context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding)
        val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding)
        // Horizontal padding goes on both the left and right, and vertical padding on both the top
        // and bottom.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setBackground(ContextCompat.getDrawable(context, R.drawable.background_book_details_genre))
        // A text appearance sets only text attributes, so it leaves the padding and background
        // above untouched.
        setTextAppearance(R.style.BookDetails_Genre_Title)
    }
}
