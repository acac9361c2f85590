/*
 * Parses the element text as a decimal int into the downloader item's encType; spaces or
 * non-digits throw NumberFormatException and leave it unchanged.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class IssueIntGListener implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public IssueIntGListener(LibraryItemDownloader libraryItemDownloader) {
        this.downloader = libraryItemDownloader;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.downloader.item.encType = Integer.parseInt(str);
    }
}
