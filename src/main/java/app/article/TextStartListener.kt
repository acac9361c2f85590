package app.article

import android.sax.StartElementListener
import org.xml.sax.Attributes

/**
 * The text element of an article names the zip entry that holds the article's text ("path");
 * Article.loadBlocksFromZip reads it later.
 */
class TextStartListener(private val textBuffer: TextBuffer) : StartElementListener {

    override fun start(attributes: Attributes) {
        val article = textBuffer.article ?: return
        article.textPath = attributes.getValue("path")
        textBuffer.block()
    }
}
