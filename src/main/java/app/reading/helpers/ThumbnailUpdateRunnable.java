/*
 * Runnable that shows a loaded drawable in the thumbnail holder's image view and hides its
 * progress indicator.
 */
package app.reading.helpers;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ThumbnailCallback;

import app.thumbnails.ThumbnailHolder;

public final class ThumbnailUpdateRunnable implements Runnable {

    public final ThumbnailCallback holder;
    public final Drawable drawable;

    public ThumbnailUpdateRunnable(ThumbnailCallback holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        ThumbnailHolder thumbHolder = holder.thumbnailHolder;
        thumbHolder.owner.image.setImageDrawable(drawable);
        // GONE also removes the progress view from layout, not just from sight.
        thumbHolder.owner.progress.setVisibility(View.GONE);
    }

}
