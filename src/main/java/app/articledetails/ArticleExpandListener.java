/*
 * Click listener that expands the article shown in the bound ArticleDetailsView. It ignores the
 * clicked view, so one instance can serve several views.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleExpandListener implements View.OnClickListener {

    public final ArticleDetailsView view;

    public ArticleExpandListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;
        view.expandArticle();
    }
}
