/*
 * Routes a popup's actions for one article to its ArticlePopupPresenter. Sharing and opening go
 * through the presenter itself, while deletion, page changes, replies, translation and other
 * stories are passed to the presenter's Host. Edit events are ignored.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import app.actions.ArticleEventAdapter;

import app.articledetails.ReadingSource;

import app.layout2.Article;

import app.search.QueryPayload;

public final class PopupCallbacks extends ArticleEventAdapter {

    public final ArticlePopupPresenter presenter;
    public final Article article;

    public PopupCallbacks(ArticlePopupPresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onEdit(String articleId, String issueId) {

    }

    @Override
    public void onShare() {
        // Shares the article this instance was built for, not one supplied by the event.
        presenter.shareArticle(article);
    }

    @Override
    public void onOtherStoryFromVideo(Article article) {
        // The story picked from a video is handed to Host.onShare.
        presenter.host.onShare(article);
    }

    @Override
    public void onDelete(Article article) {
        presenter.host.onDelete(article);
    }

    @Override
    public void onPageChanged(int pageNumber, String pageId) {
        presenter.host.onMessage(pageId);
    }

    @Override
    public void onReply(QueryPayload payload) {
        presenter.host.onCommentAction(payload);
    }

    @Override
    public void onOpenArticle(Article article) {
        // An opened article may prolong the text view only when the host's view type is TextView,
        // and no page number is passed.
        presenter.openArticle(article, null, presenter.host.getViewType() == ReadingSource.TextView);
    }

    @Override
    public void onTranslate(Article contextArticle, View contextView) {
        presenter.host.onLongPress(contextArticle, contextView);
    }

}
