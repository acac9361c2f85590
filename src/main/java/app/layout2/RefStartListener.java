/*
 * Handles each panel element of a media view entry by reading its refType and refId attributes.
 * Video and YouTube references carry "<id>|<url>" and are completed and added to the builder right
 * away. Every other reference type triggers a nested parse of "mediaContent_<refId>.xml" from the
 * same zip file, where MediaContentStartListener takes over with the same builder.
 */
package app.layout2;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import app.layout2.MediaItem.MediaItemBuilder;
import app.layout2.MediaItem.RefType;

import java.io.File;

import org.xml.sax.Attributes;

public final class RefStartListener implements StartElementListener {
    public final MediaItemBuilder builder;
    public final File f;
    public RefStartListener(MediaItemBuilder builder, File f) {
        this.builder = builder;
        this.f = f;
    }

    @Override
    public final void start(Attributes ea) {
        MediaItemBuilder item = builder;
        // An unknown or missing refType makes valueOf throw, and the exception is not caught here.
        item.refType = RefType.valueOf(ea.getValue("refType"));
        String value = ea.getValue("refId");
        RefType t = item.refType;
        if (t == RefType.VideoUrl || t == RefType.YouTubeId) {
            // refId holds "<id>|<video url>"
            String[] params = value.split("\\|");
            // A value without exactly one '|' is skipped and no item is added.
            if (params.length == 2) {
                item.refId = params[0];
                String videoUrl = params[1];
                item.item.videoUrl = videoUrl;
                item.item.mediaType = (t == RefType.VideoUrl) ? MediaItem.MediaType.video
                        : MediaItem.MediaType.youtube;
                final String youtubeId = MediaItem.extractYoutubeId(videoUrl);
                if ((item.item.mediaType == MediaItem.MediaType.video) && !TextUtils.isEmpty(youtubeId)) {
                    item.item.mediaType = MediaItem.MediaType.youtube;
                }
                if (item.item.mediaType == MediaItem.MediaType.youtube) {
                    item.item.videoUrl = youtubeId;
                }
                MediaItem.resolveImage(item.item);
                item.addItem();
            }
        } else {
            item.refId = value;
            RootElement mediaContent = new RootElement("mediaContent");
            mediaContent.setStartElementListener(new MediaContentStartListener(item));
            String mediaContentFile = "mediaContent_" + item.refId + ".xml";
            // Parses from the same zip file f, and items found there are added to the same
            // builder.
            MediaItemBuilder.parseEntry(f, mediaContentFile, mediaContent);
        }
    }
}
