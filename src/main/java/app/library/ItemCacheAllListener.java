/*
 * Sets the holder item's cacheAll to true only when the body is exactly "true", with matching
 * case; any other body sets it false.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ItemCacheAllListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ItemCacheAllListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        holder.item.cacheAll = "true".equals(body);
    }
};
