/*
 * When a mediaContent element starts, fills the shared builder's media type, version and id, then
 * downloads a remote XML descriptor named after that id and version. The descriptor is parsed with
 * android.sax listeners that write thumbnail, gallery, file and link data back into the same
 * builder and its current item. When the descriptor's root closes, MediaItemEndListener resolves
 * the item's image and appends the item to the builder's list.
 */
package app.layout2;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import app.layout2.MediaItem.MediaItemBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;

import logging.Logger;

public final class MediaContentStartListener implements StartElementListener {
    public final MediaItemBuilder builder;
    public MediaContentStartListener(MediaItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void start(Attributes ea) {
        MediaItemBuilder item = builder;
        // MediaType.parse maps an unknown or missing type attribute to video rather than failing.
        item.item.mediaType = MediaItem.MediaType.parse(ea.getValue("type"));
        item.version = ea.getValue("version");
        item.id = ea.getValue("id");
        // Prefix later joined with the thumbnail name in resolveImage; for example id "42" and
        // version "3" give "42_3.xml/".
        item.item.xmlPrefix = item.id + "_"+item.version+".xml/";

        String url = "http://downloads.example/mediaservice/" +
                item.id + "_" + item.version + ".xml";

        InputStream inputStream = null;
        try {
            // The download runs synchronously inside this SAX callback, so the outer parse waits
            // for it. A failure before the descriptor's root closes is logged, and
            // MediaItemEndListener then does not run, so no item is added.
            inputStream = new BufferedInputStream(new URL(url).openStream());

            RootElement mediaRoot = new RootElement("root");
            mediaRoot.getChild("thumbnail")
                    .setEndTextElementListener(new UrlTextListener(item));
            mediaRoot.getChild("files").getChild("file")
                    .setEndTextElementListener(new GalleryOrFlagListener(0, item));
            mediaRoot.getChild("file")
                    .setEndTextElementListener(new MediaPathListener(item, url));
            mediaRoot.getChild("url")
                    .setEndTextElementListener(new LinkTextListener(0, item));
            // Runs after every child listener above, so resolveImage sees the thumbnail that was
            // read.
            mediaRoot.setEndElementListener(new MediaItemEndListener(item));

            Xml.parse(inputStream, Xml.Encoding.UTF_8, mediaRoot.getContentHandler());
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.log(e);
                }
            }
        }
    }
}
