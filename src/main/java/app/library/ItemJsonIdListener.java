/*
 * Copies each element body into the holder item's issueId, so when the element repeats the last
 * one parsed wins.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ItemJsonIdListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ItemJsonIdListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        holder.item.issueId = body;
    }
}
