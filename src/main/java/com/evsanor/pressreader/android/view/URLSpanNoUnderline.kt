package com.evsanor.pressreader.android.view

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A link span drawn without the underline; the link colour stays the text view's link colour.
 */
class URLSpanNoUnderline(url: String?) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    companion object {
        /**
         * Replaces every URLSpan of the text with one that has no underline, over the same range
         * and with the same flags.
         */
        @JvmStatic
        fun removeUnderlines(text: Spannable) {
            for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                val flags = text.getSpanFlags(span)
                text.removeSpan(span)
                text.setSpan(URLSpanNoUnderline(span.url), start, end, flags)
            }
        }
    }
}
