package com.evsanor.pressreader.android.flow.articles

import app.articledetails.ReadingSource
import app.content.ContentKind
import app.layout2.Article
import feed.IssueArticleFlow
import lanrirel.FeedSource

/**
 * Finds an article's content among what is already loaded, without a request: an issue read as
 * text keeps every article's full content in its layout, found there by the article's key.
 */
class ArticleContentProvider(private val presenter: ArticlePresenter) {

    /** The loaded article for [key]; null when the feed holds no such content. */
    fun getContent(key: String?, kind: ContentKind, source: FeedSource?): Article? {
        if (kind != ContentKind.ARTICLE_DETAILS || source?.source != ReadingSource.TextView) {
            return null
        }
        val feed = presenter.provider as? IssueArticleFlow ?: return null
        return feed.issueLayout.findArticle(key)
    }
}
