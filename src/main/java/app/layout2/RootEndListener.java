/*
 * When the media item root closes, parses the zip entry named after the item title, routing each
 * view/mainPanel/panel start to RefStartListener, then resolves the current item's image.
 */
package app.layout2;

import android.sax.EndElementListener;
import android.sax.RootElement;

import app.layout2.MediaItem.MediaItemBuilder;

import java.io.File;

public final class RootEndListener implements EndElementListener {
    public final MediaItemBuilder builder;
    public final File f;
    public RootEndListener(MediaItemBuilder item, File f) {
        this.builder = item;
        this.f = f;
    }

    @Override
    public final void end() {
        MediaItemBuilder item = builder;
        RootElement viewRoot = new RootElement("root");
        viewRoot.getChild("view").getChild("mainPanel").getChild("panel").
                setStartElementListener(new RefStartListener(item, f));
        // The title comes from the mediaObjectId text read during the outer parse; a null title
        // produces the entry name "media_null.xml".
        MediaItemBuilder.parseEntry(f, "media_"+item.item.title+".xml", viewRoot);
        MediaItem.resolveImage(item.item);
    }
}
