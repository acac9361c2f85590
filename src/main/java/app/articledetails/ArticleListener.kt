package app.articledetails

import articles.Article
import data.Comment

/**
 * All callbacks are no-ops by default; override only those needed.
 */
abstract class ArticleListener {
    open fun onArticleAction(article: Article?, finishedEvent: Boolean, locked: Boolean) {}

    open fun onDismiss() {}

    open fun onCommentAction(article: Article, comment: Comment) {}
}
