/*
 * Parses an element's text as a GMT timestamp in the form yyyy-MM-dd HH:mm:ss and stores its epoch
 * milliseconds in the shared holder.
 */
package app.catalog3;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.account.AffiliationHolder;

public final class DateTextListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public DateTextListener(AffiliationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Setting GMT makes the stored milliseconds independent of the device's time zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            this.holder.value = format.parse(text).getTime();
        } catch (ParseException e) {
            timber.log.Timber.Forest.tag("Auth Services");
            timber.log.Timber.Forest.d(e);
        }
    }
}
