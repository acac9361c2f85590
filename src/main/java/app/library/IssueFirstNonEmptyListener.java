/*
 * Stores element text in the holder only while the holder is null or empty, so the first non-empty
 * text wins.
 */
package app.library;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.account.AffiliationHolder;

public final class IssueFirstNonEmptyListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public IssueFirstNonEmptyListener(AffiliationHolder affiliationHolder) {
        this.holder = affiliationHolder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        AffiliationHolder affiliationHolder = this.holder;
        // The holder value must be a CharSequence or null. Empty text written first is replaced by
        // the next element's text.
        if (TextUtils.isEmpty((CharSequence) affiliationHolder.value)) {
            affiliationHolder.value = str;
        }
    }
}
