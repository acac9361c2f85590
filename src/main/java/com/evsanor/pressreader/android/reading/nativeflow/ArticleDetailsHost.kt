/*
 * Adapts an ArticlePresenter to the popup presenter's Host callbacks. A long press opens the
 * presenter's language dialog, and share opens the article's source issue through
 * showNewspaperInfo. The view type and shared object are read from the presenter on each call.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.view.View
import app.articledetails.ReadingSource
import app.layout2.Article
import app.search.QueryPayload

class ArticleDetailsHost(private val presenter: ArticlePresenter) : ArticlePopupPresenter.Host {

    override fun onLongPress(article: Article?, view: View?) {
        presenter.showLanguageDialog(article)
    }

    override fun onCommentAction(payload: QueryPayload?) {
    }

    override fun onDelete(article: Article?) {
    }

    override fun getViewType(): ReadingSource {
        // Falls back to ReadingSource.None when the details view is no longer available.
        return presenter.articleDetailsView()?.mode ?: ReadingSource.None
    }

    override fun getSharedObject(): Any? {
        // Prefers the feed; the current article is returned only when no feed was given, and
        // reading it before selectArticle throws because it is lateinit.
        return presenter.pageController ?: presenter.currentArticle
    }

    /**
     * Rebinds with the view's own article, service and mode.
     */
    override fun onMessage(str: String?) {
        // Does nothing when the details view is absent.
        val fragment = presenter.articleDetailsView() ?: return
        with(fragment) {
            bind(article, service, mode)
        }
    }

    override fun onShare(article: Article?) {
        presenter.showNewspaperInfo(article)
    }
}
