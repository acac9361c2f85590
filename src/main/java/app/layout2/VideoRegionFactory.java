package app.layout2;

import android.graphics.RectF;

/**
 * Makes the page region that plays a video item of a page: a VideoRegion carrying the item's
 * fields, whose view is attached once the page shows it.
 */
public final class VideoRegionFactory {

    public VideoRegion create(MediaItem item) {
        VideoRegion region = new VideoRegion();
        region.d = item.d;
        region.b = item.b;
        region.scaleb = item.scaleb;
        region.pageNumber = item.pageNumber;
        region.galleryLinks = item.galleryLinks;
        region.videoUrl = item.videoUrl;
        region.webViewUrl = item.webViewUrl;
        region.xmlPrefix = item.xmlPrefix;
        region.thumbnail = item.thumbnail;
        region.title = item.title;
        region.mediaType = item.mediaType;
        region.layoutRect = item.layoutRect;
        // drawTo updates the bounds in place on every frame.
        region.bounds = new RectF();
        return region;
    }
}
