package com.evsanor.pressreader.android.view

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Selection
import android.text.Spannable

/**
 * What the selection menu of an article's text does: copy the selected text (all of it when
 * nothing is selected) or select all of it. [dialog] is the menu.
 */
class ArticleMenuActions(@JvmField val article: ArticleText, @JvmField val dialog: Dialog) {

    fun copy() {
        val textView = article.textView ?: return
        val text = textView.text
        val start = textView.selectionStart
        val end = textView.selectionEnd
        val copied = if (start in 0 until end) text.subSequence(start, end) else text
        val clipboard = textView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, copied))
        article.resetSelection()
    }

    fun selectAll() {
        val text = article.textView?.text as? Spannable ?: return
        Selection.selectAll(text)
    }
}
