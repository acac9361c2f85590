package app.ui;

import android.graphics.Bitmap;

/**
 * A view that shows a loaded image itself rather than as an ImageView: the image loader hands it
 * the bitmap, or null to clear it.
 */
public interface BitmapTarget {
    void setViewImageBitmap(Bitmap bitmap);
}
