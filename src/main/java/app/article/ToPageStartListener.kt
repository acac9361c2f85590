package app.article

import android.sax.StartElementListener
import org.xml.sax.Attributes

/** A link from the article to a page of the issue; the target is the page number. */
class ToPageStartListener(private val textBuffer: TextBuffer) : StartElementListener {

    override fun start(attributes: Attributes) {
        textBuffer.startLink("page", attributes.getValue("target"))
    }
}
