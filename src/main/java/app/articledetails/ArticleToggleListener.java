/*
 * Click listener that opens the article fullscreen when the view's state allows it.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleToggleListener implements View.OnClickListener {

    public final ArticleDetailsView view;

    public ArticleToggleListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;
        final ArticleDetailsView view = this.view;
        // Groups as (content and connected) or (full layout, ads allowed and no preview shown).
        // For example, a view with no content but a full layout, ads allowed and no preview still
        // opens.
        if (view.hasContent() && view.isConnected() || view.isFullLayout()
                && (view.article.shouldShowAds() && !view.isPreviewShown())) {
            this.view.openFullscreen();
        }
    }
}
