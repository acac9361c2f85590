/*
 * Glide target for the tiny probe image. If the holder's thumbnailBounds are still empty, it
 * records the image's intrinsic width and height there and calls layoutCell, so the background and
 * list get their aspect-correct size.
 */
package app.articlepreview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.SimpleTarget;

public final class ThumbnailSizeCallback extends SimpleTarget {
    public final NewspaperCellHolder holder;

    public ThumbnailSizeCallback(NewspaperCellHolder newspaperCellHolder) {
        this.holder = newspaperCellHolder;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        NewspaperCellHolder newspaperCellHolder = this.holder;
        int width = newspaperCellHolder.thumbnailBounds.width();
        Rect rect = newspaperCellHolder.thumbnailBounds;
        // If ThumbnailDrawableCallback has already set the bounds, this result is ignored.
        if (width == 0 || rect.height() == 0) {
            rect.right = drawable.getIntrinsicWidth();
            rect.bottom = drawable.getIntrinsicHeight();
            newspaperCellHolder.layoutCell();
        }
    }
}
