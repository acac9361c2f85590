package radio

import app.layout2.Article
import app.xml.XmlNode
import com.evsanor.pressreader.android.core.catalog.Publication2
import java.util.Date

/**
 * An article of a radio issue: from the issue's stored layout (the article itself, with the base
 * address of its images) or from the server's radio answer (the article's id and title, and the
 * publication and issue date it belongs to).
 */
class Cell private constructor(
    val article: Article?,
    val imageBaseUrl: String?,
    val id: String?,
    val title: String?,
    val publication: Publication2?,
    val issueDate: Date?
) {
    var sectionName: String? = null

    constructor(article: Article, imageBaseUrl: String?) :
            this(article, imageBaseUrl, article.getArticleId(), article.getTitle(), null, null)

    constructor(node: XmlNode, publication: Publication2?, issueDate: Date) :
            this(null, null, node.getAttribute("id"), node.getAttribute("title"), publication, issueDate)
}
