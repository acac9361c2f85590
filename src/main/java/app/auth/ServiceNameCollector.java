/*
 * Records each non-empty service-name text as a map key. Its value is the display name held in the
 * shared holder at that moment, or the text itself when there is none.
 */
package app.auth;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.account.AffiliationHolder;

import java.util.HashMap;

public final class ServiceNameCollector implements EndTextElementListener {
    public final HashMap names;

    public final AffiliationHolder value;

    public ServiceNameCollector(HashMap names, AffiliationHolder value) {
        this.names = names;
        this.value = value;
    }

    @Override
    public final void end(String text) {
        // Example: text daily with the holder set to Daily stores daily to Daily; with a null or
        // empty holder it stores daily to daily. A repeated name replaces the earlier entry.
        if (!TextUtils.isEmpty(text)) {
            // Fall back to the service name when no display name was given
            String str;
            if (TextUtils.isEmpty((CharSequence)this.value.value)) {
                str = text;
            } else {
                str = (String)this.value.value;
            }
            this.names.put(text, str);
        }
    }
}
