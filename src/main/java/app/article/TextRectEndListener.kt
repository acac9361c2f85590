package app.article

import android.sax.EndTextElementListener
import app.layout2.TextRect

/** A rect of the article's text on the page; one that can't be parsed is dropped. */
class TextRectEndListener(private val textBuffer: TextBuffer) : EndTextElementListener {

    override fun end(body: String?) {
        if (textBuffer.article == null) {
            return
        }
        val rect = TextRect.parse(body) ?: return
        textBuffer.block().rects.add(rect)
    }
}
