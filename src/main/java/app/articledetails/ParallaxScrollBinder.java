/*
 * Scroll listener for a ParallaxScrollView that keeps references to the article view, the scroll
 * view and the header toolbar theme.
 */
package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

import app.ui.ToolbarTheme;

public final class ParallaxScrollBinder implements ParallaxScrollView.OnScrollListener {

    public final ArticleDetailsView view;
    public final ParallaxScrollView scrollView;
    public final ToolbarTheme handler;

    public ParallaxScrollBinder(ArticleDetailsView view, ParallaxScrollView scrollView,
            ArticleDetailsView.HeaderToolbarTheme handler) {
        this.view = view;
        this.scrollView = scrollView;
        this.handler = handler;
    }
}
