/*
 * Glide target for the full cover image of a NewspaperCellHolder. If the holder's thumbnailBounds
 * are still empty, it fills them from the drawable's intrinsic size and lays out the cell again.
 * It then puts the drawable into the background switcher, animated or not as chosen at
 * construction.
 */
package app.articlepreview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

import app.imageswitcher.SwitcherRunnable;

import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

import com.bumptech.glide.request.target.SimpleTarget;

public final class ThumbnailDrawableCallback extends SimpleTarget {
    public final NewspaperCellHolder holder;
    public final boolean animated;

    public ThumbnailDrawableCallback(NewspaperCellHolder newspaperCellHolder, boolean z) {
        this.holder = newspaperCellHolder;
        this.animated = z;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        NewspaperCellHolder newspaperCellHolder = this.holder;
        int width = newspaperCellHolder.thumbnailBounds.width();
        Rect rect = newspaperCellHolder.thumbnailBounds;
        // Only the first known size is used; once the bounds are set, later images do not trigger
        // another layout.
        if (width == 0 || rect.height() == 0) {
            rect.right = drawable.getIntrinsicWidth();
            rect.bottom = drawable.getIntrinsicHeight();
            newspaperCellHolder.layoutCell();
        }
        AnimatedImageSwitcher animatedImageSwitcher = newspaperCellHolder.background;
        if (this.animated) {
            animatedImageSwitcher.setDrawableAnimated(drawable);
            return;
        }
        animatedImageSwitcher.setDrawable(drawable);
        // Without animation the drawable is set directly, and a SwitcherRunnable is posted to the
        // switcher's message queue.
        animatedImageSwitcher.post(new SwitcherRunnable(animatedImageSwitcher));
    }
}
