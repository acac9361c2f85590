/*
 * Runnable posted to a view's thread to apply a loaded bitmap. It writes the bitmap and makes the
 * view visible only if the target is still bound to this load and the task was not cancelled, then
 * hides the placeholder shown during loading.
 */
package ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.ui.BitmapTarget;

import java.lang.ref.Reference;

public final class ViewUpdater implements Runnable {
    public final Bitmap bitmap;
    public final ImageLoadTask.ImageTarget target;
    public final View view;

    public ViewUpdater(ImageLoadTask.ImageTarget imageTarget, View view, Bitmap bitmap) {
        this.target = imageTarget;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ImageLoadTask.ImageTarget imageTarget = this.target;
        // Validity is checked again because the view may be rebound or the task cancelled between
        // posting and running.
        if (imageTarget.isValid()) {
            ImageLoadTask imageLoadTask = imageTarget.imageLoadTask;
            if (!imageLoadTask.cancelled.get()) {
                View view = this.view;
                Bitmap bitmap = this.bitmap;
                // BitmapTarget views take the bitmap through their own setter; other views that
                // are neither are left untouched, though still made visible.
                if (view instanceof BitmapTarget) {
                    ((BitmapTarget) view).setViewImageBitmap(bitmap);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                Reference reference = imageTarget.placeholder;
                if (reference != null && reference.get() != null) {
                    imageTarget.placeholder.get().setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
