package com.evsanor.pressreader.android.view

import android.text.Selection
import android.text.Spannable
import android.widget.TextView
import app.di3.AppContext

/**
 * The text of an article as the reader reads and selects it.
 */
class ArticleText {

    /** Told when the article's text, or what it depends on (the subscription), changes. */
    interface Listener

    /** The text view the selection menu works on; set by [prepareFor]. */
    @JvmField var textView: TextView? = null

    /** Makes [textView] the one the selection menu works on. */
    fun prepareFor(textView: TextView) {
        this.textView = textView
    }

    /** Drops the selection of the prepared text view. */
    fun resetSelection() {
        (textView?.text as? Spannable)?.let { Selection.removeSelection(it) }
    }

    companion object {
        /** A string of the app's resources. */
        @JvmStatic
        fun getString(id: Int): String = AppContext.getInstance().context.getString(id)
    }
}
