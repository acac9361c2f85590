/*
 * Appends each element body to the holder's contentTask entries, so repeated elements accumulate
 * in parse order.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ItemSubjectListener implements EndTextElementListener {
    public final LibraryItemDownloader holder;

    public ItemSubjectListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        holder.contentTask.entries.add(body);
    }
};
