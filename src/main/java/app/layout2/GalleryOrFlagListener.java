/*
 * Takes the text of an XML element at its end and stores it on target, whose runtime type must
 * match kind or the cast throws.
 */
package app.layout2;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.library.MyLibraryItem;

import java.util.ArrayList;

/**
 * Kind 0 appends a gallery link to a media item builder; any other kind sets the smartflowDisabled flag
 * on a library item.
 */
public final class GalleryOrFlagListener implements EndTextElementListener {

    public final int kind;
    public final Object target;

    public GalleryOrFlagListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void end(String body) {
        switch (kind) {
            case 0: {
                MediaItem.MediaItemBuilder builder = (MediaItem.MediaItemBuilder) target;
                final MediaItem item = builder.item;
                if (item.galleryLinks == null) {
                    item.galleryLinks = new ArrayList<>();
                }

                // The list is created on the first link; spaces become %20 and the item's
                // xmlPrefix is prepended, so prefix P and body a b.jpg give Pa%20b.jpg.
                item.galleryLinks.add(item.xmlPrefix + body.replace(" ", "%20"));
                return;
            }

            default: {
                AffiliationHolder holder = (AffiliationHolder) target;
                final Object item = holder.value;
                // An empty holder is skipped; only the exact body 1 sets the flag, so true or yes
                // clear it.
                if (item != null) {
                    ((MyLibraryItem) item).smartflowDisabled = ("1").equals(body);
                }
                return;
            }
        }
    }
}
