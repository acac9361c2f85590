/*
 * Forwards related-story taps from a RelatedStoriesView to the owning ArticleDetailsView's
 * listener: a tap opens the story, and a menu tap opens the story's menu.
 */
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
        // The listener is read at each tap, so replacing it on the view takes effect straight
        // away.
        articleView.listener.openArticle(story);
    }

    /**
     * The story's menu opens for the story; the tapped view is not used.
     */
    @Override
    public void onStoryMenuClicked(Article story, View view) {
        articleView.listener.openArticleMenu(story);
    }
}
