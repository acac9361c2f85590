/*
 * Shows a given article in the reader's render view. It does nothing before the render view
 * exists, and it hides the chrome first when the page slider is visible.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import app.layout2.Article;

public final class ScrollToArticleRunnable implements Runnable {
    public final Article article;
    public final boolean force;
    public final NewspaperView view;

    public ScrollToArticleRunnable(NewspaperView newspaperView, boolean z, Article article) {
        this.view = newspaperView;
        this.force = z;
        this.article = article;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        if (newspaperView.renderView != null) {
            // 0 is View.VISIBLE.
            if (newspaperView.pageSlider.getVisibility() == 0) {
                newspaperView.hideChrome();
            }
            // force lets the article be shown even when the render view reports that it is not
            // ready yet.
            if (newspaperView.renderView.isReady() || this.force) {
                newspaperView.renderView.showArticle(this.article);
            }
        }
    }
}
