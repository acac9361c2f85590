/*
 * Adapts RelatedStoriesView's listener to the feed's HomeFeedListener by passing menu and share
 * taps on a related article straight through. The listener is not null-checked, so a null
 * HomeFeedListener fails on the first tap.
 */
package app.articlepreview;

import android.view.View;

import lanrirel.HomeFeedListener;
import app.layout2.Article;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesCallbacks implements RelatedStoriesView.Listener {
    public final HomeFeedListener listener;

    public RelatedStoriesCallbacks(HomeFeedListener homeFeedListener) {
        this.listener = homeFeedListener;
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView.Listener
    public final void onMenuClick(Article article, View view) {
        this.listener.onMenuClick(article, view);
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView.Listener
    public final void onShareClick(Article article) {
        this.listener.onShareClick(article);
    }
}
