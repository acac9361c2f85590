/*
 * Appends each element body to the holder's layoutTask entries, so repeated elements accumulate in
 * parse order.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ItemKeywordListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ItemKeywordListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        holder.layoutTask.entries.add(body);
    }
};
