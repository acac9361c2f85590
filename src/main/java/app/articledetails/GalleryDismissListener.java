/*
 * Dismiss listener that holds an ArticleGallery. On dismiss it reads the default background
 * constant and calls getClass() on the gallery, which throws NullPointerException when the gallery
 * is null. It changes no state.
 */
package app.articledetails;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleGallery gallery;

    public GalleryDismissListener(ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        ColorDrawable colorDrawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        this.gallery.getClass();
    }
}
