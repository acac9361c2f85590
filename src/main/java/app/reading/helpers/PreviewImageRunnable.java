/*
 * Runnable that puts a loaded drawable into both image views of the page preview and, if the
 * preview is gone, animates it to visible over 500 ms from alpha 0 to 1.
 */
package app.reading.helpers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PreviewImageRunnable implements Runnable {

    public final AnimatedPagePreview.ImageCallback holder;
    public final Drawable drawable;

    public PreviewImageRunnable(AnimatedPagePreview.ImageCallback holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        AnimatedPagePreview preview = holder.owner;
        ImageView imageView = preview.imageView;
        imageView.setImageDrawable(drawable);
        preview.nextImageView.setImageDrawable(drawable);
        // Only GONE starts the animation; a visible or invisible preview just gets its images
        // replaced.
        if (preview.getVisibility() == View.GONE) {
            preview.animateVisibility(View.VISIBLE, 500, 0f, 1f);
        }
    }

}
