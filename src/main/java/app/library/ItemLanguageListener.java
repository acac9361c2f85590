/*
 * Appends each element body to the holder's notesTask entries, so repeated elements accumulate in
 * parse order.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ItemLanguageListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ItemLanguageListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        holder.notesTask.entries.add(body);
    }
};
