package app.article

import android.sax.StartElementListener
import app.layout2.ArticleLookup
import org.xml.sax.Attributes

/** "Continued in": the article goes on in the article whose key is the target. */
class ToArticleStartListener(private val textBuffer: TextBuffer) : StartElementListener {

    override fun start(attributes: Attributes) {
        val target = attributes.getValue("target")
        val article = textBuffer.startLink("article", target) ?: return
        article.next = ArticleLookup(article.contentInfo, target)
    }
}
