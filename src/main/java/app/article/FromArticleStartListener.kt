package app.article

import android.sax.StartElementListener
import app.layout2.ArticleLookup
import org.xml.sax.Attributes

/** "Continued from": the article goes on from the article whose key is the target. */
class FromArticleStartListener(private val textBuffer: TextBuffer) : StartElementListener {

    override fun start(attributes: Attributes) {
        val target = attributes.getValue("target")
        val article = textBuffer.startLink("fromArticle", target) ?: return
        article.previous = ArticleLookup(article.contentInfo, target)
    }
}
