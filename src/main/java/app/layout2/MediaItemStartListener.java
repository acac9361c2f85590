/*
 * At each start of the element it is attached to, replaces the builder's current item with a fresh
 * MediaItem, so the listeners that follow fill that new object.
 */
package app.layout2;

import android.sax.StartElementListener;

import app.layout2.MediaItem.MediaItemBuilder;

import org.xml.sax.Attributes;

public final class MediaItemStartListener implements StartElementListener {
    public final MediaItemBuilder builder;

    public MediaItemStartListener(MediaItemBuilder item) {
        this.builder = item;
    }

    @Override
    public final void start(Attributes ea) {
        builder.item = new MediaItem();
    }
}
