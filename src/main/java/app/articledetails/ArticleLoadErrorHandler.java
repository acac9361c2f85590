/*
 * Error path for loading the actions of an article popup. It logs the failure, hides the progress
 * indicator and falls back to a plain popup at the same position and anchor.
 */
package app.articledetails;

import android.view.View;

import app.layout2.Article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;

public final class ArticleLoadErrorHandler implements io.reactivex.functions.Consumer {
    public final ArticlePopupPresenter presenter;
    public final Article article;
    public final View view;
    /**
     * x and y are passed on unchanged to showPlainPopup.
     */
    public final int x;
    public final int y;
    /**
     * Passed as the last argument of showPlainPopup.
     */
    public final boolean force;

    public ArticleLoadErrorHandler(ArticlePopupPresenter presenter, Article article, View view, int x, int y, boolean force) {
        this.presenter = presenter;
        this.article = article;
        this.view = view;
        this.x = x;
        this.y = y;
        this.force = force;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The cast expects a Throwable, as every RxJava error consumer receives.
        Throwable throwable = (Throwable) obj;
        ArticlePopupPresenter articlePopupPresenter = this.presenter;
        // The throwable goes to timber.log.Timber.Forest before any UI change. Loading is hidden before the
        // fallback is shown.
        timber.log.Timber.e(throwable);
        articlePopupPresenter.dismissProgress();
        articlePopupPresenter.showPlainPopup(this.x, this.y, this.view, this.article, this.force);
    }
}
