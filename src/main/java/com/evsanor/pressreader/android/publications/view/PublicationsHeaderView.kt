package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The section title row of a publications grid. Grid spacing decorations skip it, so a header sits
 * flush with the cells below it.
 */
class PublicationsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** The section title the header shows. */
    val title: CharSequence
        get() = text

    /** Told when the section's supplements are asked for from its header. */
    interface HeaderListener {
        fun openSupplements()
    }
}
