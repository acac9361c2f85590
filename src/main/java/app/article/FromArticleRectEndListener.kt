package app.article

import android.sax.EndTextElementListener

/** A rect of the "continued from" link on the page. */
class FromArticleRectEndListener(private val textBuffer: TextBuffer) : EndTextElementListener {

    override fun end(body: String?) {
        textBuffer.addLinkRect(body)
    }
}
