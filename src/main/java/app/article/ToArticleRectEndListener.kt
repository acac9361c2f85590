package app.article

import android.sax.EndTextElementListener

/** A rect of the "continued in" link on the page. */
class ToArticleRectEndListener(private val textBuffer: TextBuffer) : EndTextElementListener {

    override fun end(body: String?) {
        textBuffer.addLinkRect(body)
    }
}
