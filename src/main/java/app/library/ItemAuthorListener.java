/*
 * Appends each element body to the holder's indexTask entries, so repeated elements accumulate in
 * parse order.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ItemAuthorListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ItemAuthorListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        holder.indexTask.entries.add(body);
    }
};
