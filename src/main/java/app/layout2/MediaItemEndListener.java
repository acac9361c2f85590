/*
 * When a media-content descriptor's root closes, resolves the builder's current item image and
 * appends the item to the builder's list through addItem.
 */
package app.layout2;

import android.sax.EndElementListener;

import app.layout2.MediaItem.MediaItemBuilder;

public final class MediaItemEndListener implements EndElementListener {
    public final MediaItemBuilder builder;
    public MediaItemEndListener(MediaItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void end() {
        MediaItem mediaItem = builder.item;
        MediaItem.resolveImage(mediaItem);
        builder.addItem();
    }
}
