/*
 * Article event callbacks, all with empty defaults, so subclasses override only those they handle.
 */
package app.articledetails

import app.layout2.Article
import comments.ArticleComment

abstract class ArticleListener {
    open fun onArticleAction(article: Article?, finishedEvent: Boolean, locked: Boolean) {}

    open fun onDismiss() {}

    open fun onCommentAction(article: Article, comment: ArticleComment) {}
}
