package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

import app.layout2.Article;

public final class RelatedStoriesCallbacks implements RelatedStoriesView.Listener {

    public final ArticleDetailsView articleView;

    public RelatedStoriesCallbacks(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void onStoryClicked(Article story) {
        articleView.listener.openArticle(story);
    }

    /**
     * The tapped view is forwarded as the menu anchor, together with two zero int arguments.
     */
    @Override
    public void onStoryMenuClicked(Article story, View view) {
        articleView.listener.showArticleMenu(story, 0, 0, view);
    }
}
