/*
 * Adapts ArticleControls events to an ArticleDetailsView: sign-in requests open the sign-in screen
 * from the view's context, and refresh requests are forwarded to the view's listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import controls.ArticleControls;

import app.di3.AppContext;

import navigation.NavigationController;

public final class ArticleDetailsCallbacks implements ArticleControls.Listener {

    public final ArticleDetailsView articleView;

    public ArticleDetailsCallbacks(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void onSignInRequested() {
        AppContext.getInstance().getNavigationController().openSignIn(
                NavigationController.ActivityResolver.getHost(articleView.getContext()));
    }

    @Override
    public void onRefresh() {
        // The listener is read at call time, so it must be set on the view before a refresh fires.
        articleView.listener.onRefreshRequest();
    }

}
