/*
 * Click listener that shares the view's current article through its share helper.
 */
package app.articledetails;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleShareListener implements View.OnClickListener {

    public final ArticleDetailsView view;

    public ArticleShareListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        final ArticleDetailsView view = this.view;
        // view.article is read at click time, so the article shown at that moment is the one
        // shared.
        view.shareHelper.shareArticle(view.article);
    }
}
