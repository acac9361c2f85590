/*
 * Click listener that opens one image inside an ArticleDetailsView. Both the view and the image
 * are fixed when the listener is built.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.layout2.Article2;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDetailsClickListener implements View.OnClickListener {
    public final ArticleDetailsView detailsView;
    public final Article2 image;

    public ArticleDetailsClickListener(ArticleDetailsView detailsView, Article2 image) {
        this.detailsView = detailsView;
        this.image = image;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        // The clicked view is not consulted, so each click opens the same stored image.
        this.detailsView.openImage(this.image);
    }
}
