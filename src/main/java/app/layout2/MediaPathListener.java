/*
 * Sets the media item's video URL to the base path and the element text joined by a slash, so base
 * B and path v.mp4 give B/v.mp4.
 */
package app.layout2;

import android.sax.EndTextElementListener;

public final class MediaPathListener implements EndTextElementListener {

    public final MediaItem.MediaItemBuilder builder;
    public final String basePath;

    public MediaPathListener(MediaItem.MediaItemBuilder builder, String basePath) {
        this.builder = builder;
        this.basePath = basePath;
    }

    @Override
    public void end(String path) {
        builder.item.videoUrl = basePath + "/" + path;
    }
}
