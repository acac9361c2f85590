/*
 * Parses the body as a yyyy-MM-dd date in the US locale into the held item's issueDate. A parse
 * failure is only logged and leaves issueDate unchanged.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ItemDateListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemDateListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            ((MyLibraryItem)target.value).issueDate = format.parse(body);
        } catch (ParseException e) {
            timber.log.Timber.e(e);
        }
    }
};
