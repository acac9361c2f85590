/*
 * Stores an element's text, spaces turned into %20, as the media item's thumbnail and then loads
 * the bitmap at xmlPrefix plus that thumbnail.
 */
package app.layout2;

import android.sax.EndTextElementListener;

public final class UrlTextListener implements EndTextElementListener {
    public final MediaItem.MediaItemBuilder builder;

    public UrlTextListener(MediaItem.MediaItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void end(String urlText) {
        MediaItem.MediaItemBuilder builder = this.builder;
        builder.item.thumbnail = urlText.replace(" ", "%20");
        MediaItem.loadBitmap(builder.item.xmlPrefix + builder.item.thumbnail);
    }
}
