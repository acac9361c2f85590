/*
 * Parses a UTC timestamp in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' into the downloader item's
 * issueDate, and copies the same Date into the holder.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class IssueDateTimeListener implements EndTextElementListener {
    public final AffiliationHolder holder;
    public final LibraryItemDownloader downloader;

    public IssueDateTimeListener(LibraryItemDownloader libraryItemDownloader, AffiliationHolder affiliationHolder) {

        this.downloader = libraryItemDownloader;
        this.holder = affiliationHolder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        AffiliationHolder affiliationHolder = this.holder;
        LibraryItemDownloader libraryItemDownloader = this.downloader;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The trailing Z is matched only as a literal, so the zone must be set here or the
            // device's default zone would shift the time.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            libraryItemDownloader.item.issueDate = format.parse(str);
            // When IssueDateListener is given this same holder, the non-null value makes it skip
            // its plain date.
            affiliationHolder.value = libraryItemDownloader.item.issueDate;
        } catch (ParseException e) {
            // parse throws before either assignment, so on failure neither issueDate nor the
            // holder changes.
            timber.log.Timber.e(e);
        }
    }

}
