package app.catalog3;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.account.AffiliationHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Parses element text as yyyy-MM-dd in the device's default time zone and sets it as the date of
 * the IssueDateInfo currently in the holder.
 */
public final class PublishDateListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public PublishDateListener(AffiliationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        // The holder must already hold an IssueDateInfo, set by a collector's start listener;
        // otherwise the cast fails.
        try {
            ((IssueDateInfo) this.holder.value).date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            // Bad text leaves the date as it was; the error is only logged.
            timber.log.Timber.e(e);
        }
    }
}
