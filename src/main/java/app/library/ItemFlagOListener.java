package app.library;

import android.sax.EndTextElementListener;

/** Reads the IsRightToLeft option into the downloader's item: "true" in any case sets it. */
public final class ItemFlagOListener implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public ItemFlagOListener(LibraryItemDownloader libraryItemDownloader) {
        this.downloader = libraryItemDownloader;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.downloader.item.rightToLeft = Boolean.parseBoolean(str);
    }
}
