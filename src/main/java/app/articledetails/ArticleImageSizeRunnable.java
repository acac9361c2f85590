/*
 * Runnable that loads the article image at the view's current maximum image width.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleImageSizeRunnable implements Runnable {

    public final ArticleDetailsView view;

    public ArticleImageSizeRunnable(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ColorDrawable colorDrawable = ArticleDetailsView.placeholderDrawable;
        final ArticleDetailsView view = this.view;
        // The width is read when the task runs, not when it is constructed, so it reflects the
        // view's size at that moment.
        final int imageMaxWidth = view.getImageMaxWidth();
        view.loadImage(imageMaxWidth);
    }
}
