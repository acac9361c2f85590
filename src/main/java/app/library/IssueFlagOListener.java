/*
 * Stores the inverse of the element text in soundDisabled as an int: "true" in any case gives 0,
 * and any other text gives 1.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueFlagOListener implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public IssueFlagOListener(LibraryItemDownloader libraryItemDownloader) {
        this.downloader = libraryItemDownloader;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.downloader.item.soundDisabled = !Boolean.parseBoolean(str) ? 1 : 0;
    }
}
