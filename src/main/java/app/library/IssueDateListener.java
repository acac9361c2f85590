/*
 * Sets the downloader item's issueDate from yyyy-MM-dd text, but only while the holder given at
 * construction is still null.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class IssueDateListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public final LibraryItemDownloader downloader;

    public IssueDateListener(LibraryItemDownloader libraryItemDownloader, AffiliationHolder affiliationHolder) {
        this.downloader = libraryItemDownloader;
        this.holder = affiliationHolder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        // A non-null holder value means a date was already recorded, so this plain date is ignored
        // and cannot overwrite it.
        boolean dateMissing = this.holder.value == null;
        if (dateMissing) {
            try {
                this.downloader.item.issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str);
            } catch (ParseException e) {
                // Text that does not parse is logged, and issueDate keeps its earlier value.
                timber.log.Timber.e(e);
            }
        }
    }
}
