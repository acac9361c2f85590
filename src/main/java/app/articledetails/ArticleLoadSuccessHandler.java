/*
 * Success path for loading the action configuration of an article popup. It hides the progress
 * indicator, then shows the popup with the options from the received ActionsConfig at the stored
 * anchor view and position.
 */
package app.articledetails;

import android.view.View;

import app.actions.ActionsConfig;
import app.layout2.Article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;

public final class ArticleLoadSuccessHandler implements io.reactivex.functions.Consumer {
    public final ArticlePopupPresenter presenter;
    public final Article article;
    public final View view;
    public final int x;
    public final int y;

    public ArticleLoadSuccessHandler(ArticlePopupPresenter presenter, Article article, View view, int x, int y) {
        this.presenter = presenter;
        this.article = article;
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ActionsConfig actionsConfig = (ActionsConfig) obj;
        ArticlePopupPresenter articlePopupPresenter = this.presenter;
        // Progress is removed first, and only then is the popup with options shown.
        articlePopupPresenter.dismissProgress();
        articlePopupPresenter.showWithOptions(this.article, this.view, this.x, this.y, actionsConfig);
    }
}
