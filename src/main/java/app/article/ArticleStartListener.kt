package app.article

import android.sax.StartElementListener
import app.layout2.Article
import app.layout2.Article2.ArticleReader
import app.layout2.IssueLayout
import org.xml.sax.Attributes

/**
 * Starts an article element of a page: the new article takes its key ("id") and uuid from the
 * attributes, belongs to the layout and to the page being read, and is registered by uuid. The
 * image reader attaches the article's images to it.
 */
class ArticleStartListener(
    private val textBuffer: TextBuffer,
    private val layout: IssueLayout,
    private val imageReader: ArticleReader
) : StartElementListener {

    override fun start(attributes: Attributes) {
        val article = Article()
        val id = attributes.getValue("id")
        // The key serves as title, fallback title and article id, as in the lowercase JSON format.
        article.title = id
        article.fallbackTitle = id
        article.articleId = id
        val uuid = attributes.getValue("uuid") ?: id
        article.localId = uuid
        article.contentInfo = layout
        article.publication = layout.issue?.issueInfo
        article.thumbnail = textBuffer.page
        textBuffer.article = article
        textBuffer.currentBlock = null
        textBuffer.linkRects = null
        imageReader.issue = article
        imageReader.rects = null
        if (uuid != null) {
            layout.articlesByUuid[uuid] = article
        }
    }
}
