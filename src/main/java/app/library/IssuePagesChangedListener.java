/*
 * Replaces the downloader item's layoutVersion with the element text parsed as an int, and clears
 * the downloader's cache when refreshing is enabled and the version changed.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssuePagesChangedListener implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public final boolean refreshEnabled;

    public IssuePagesChangedListener(LibraryItemDownloader libraryItemDownloader) {
        this.downloader = libraryItemDownloader;
        this.refreshEnabled = false;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        // The old version is read first so it can be compared after the overwrite; for example,
        // old 3 and text "4" differ, while old 4 and text "4" do not.
        int oldVersion = this.downloader.item.layoutVersion;
        // Invalid text throws here, before layoutVersion is changed.
        this.downloader.item.layoutVersion = Integer.parseInt(str);
        // Only a real change clears the cache, so re-reading the same version keeps cached data.
        if (this.refreshEnabled && oldVersion != this.downloader.item.layoutVersion) {
            this.downloader.clearCache();
        }
    }
}
