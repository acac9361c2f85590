package app.article

import android.sax.EndTextElementListener

/** A rect of the link to a page. */
class ToPageRectEndListener(private val textBuffer: TextBuffer) : EndTextElementListener {

    override fun end(body: String?) {
        textBuffer.addLinkRect(body)
    }
}
