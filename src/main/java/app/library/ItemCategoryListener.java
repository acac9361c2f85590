/*
 * Appends each element body to the holder's documentTask entries, so repeated elements accumulate
 * in parse order.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ItemCategoryListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ItemCategoryListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        holder.documentTask.entries.add(body);
    }
};
