package sharing

import android.app.Activity
import app.layout2.Article
import app.layout2.IssueInfo

/**
 * Receives the link found for an article (or, without one, its issue) and shares it under the
 * article's title, else the issue's title.
 */
class ArticleShareConsumer(
    private val shareManager: ShareManager,
    private val activity: Activity?,
    private val article: Article?,
    private val publication: IssueInfo?
) : (Any?) -> Unit {

    override fun invoke(url: Any?) {
        val title = article?.title ?: publication?.title
        shareManager.share(activity, title, url as String?)
    }
}
