/*
 * Click listener that reloads the article details view through its static reload method, ignoring
 * which view was clicked.
 */
package app.articledetails;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class RefreshClickListener implements View.OnClickListener {

    public final ArticleDetailsView view;

    public RefreshClickListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ArticleDetailsView.reload(view);
    }
}
