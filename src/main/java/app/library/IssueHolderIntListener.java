/*
 * Parses the element text as an int and boxes it into the holder, replacing any earlier value;
 * blank or non-numeric text throws NumberFormatException.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class IssueHolderIntListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public IssueHolderIntListener(AffiliationHolder affiliationHolder) {
        this.holder = affiliationHolder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        this.holder.value = Integer.parseInt(str);
    }
}
