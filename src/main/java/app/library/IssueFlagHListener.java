/*
 * Sets flagH on the holder's MyLibraryItem when an element ends; true only for the exact text "1".
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class IssueFlagHListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public IssueFlagHListener(AffiliationHolder affiliationHolder) {
        this.holder = affiliationHolder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        Object obj = this.holder.value;
        // A null holder means no item is being built; the text is ignored.
        if (obj != null) {
            ((MyLibraryItem) obj).flagH = "1".equals(str);
        }
    }
}
