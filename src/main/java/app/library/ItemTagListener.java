/*
 * Appends each element body to the holder's archiveTask entries, so repeated elements accumulate
 * in parse order.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ItemTagListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ItemTagListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        holder.archiveTask.entries.add(body);
    }
};
