/*
 * Takes the end text of an XML element for the target chosen by kind: kind 0 sets a media item's
 * web view URL, any other kind sets pagePrintingDisabled on the library item held by an
 * AffiliationHolder.
 */
package app.layout2;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.library.MyLibraryItem;

public final class LinkTextListener implements EndTextElementListener {

    public final int kind;
    public final Object target;

    public LinkTextListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void end(String body) {
        switch (kind) {
            case 0: {
                MediaItem.MediaItemBuilder builder = (MediaItem.MediaItemBuilder) target;
                final MediaItem item = builder.item;

                item.webViewUrl = body.replace(" ", "%20");
                if (!item.webViewUrl.startsWith("http")) {
                    item.webViewUrl = "http://" + item.webViewUrl;
                }
                return;
            }

            default: {
                AffiliationHolder holder = (AffiliationHolder) target;
                final Object item = holder.value;
                // Same rule as the smart flow flag: only "1" means true.
                if (item != null) {
                    ((MyLibraryItem) item).pagePrintingDisabled = ("1").equals(body);
                }
                return;
            }
        }
    }
}
