/*
 * Click listener bound to one Article2 at construction. Each click asks the ArticleDetailsView to
 * open that same item, whichever view was clicked.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.layout2.Article2;

public final class ArticleItemClickListener implements View.OnClickListener {

    public final ArticleDetailsView view;
    /**
     * Fixed for the listener's lifetime; a different item needs a new listener.
     */
    public final Article2 item;

    public ArticleItemClickListener(ArticleDetailsView view, Article2 item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;
        final ArticleDetailsView view = this.view;
        final Article2 o = this.item;
        view.openItem(o);
    }
}
