/*
 * Appends each element's text to the tags of the PageRange in the holder; a null or non-PageRange
 * holder value throws instead.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

import app.pdf.PageRange;

public final class IssueTagAddListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public IssueTagAddListener(AffiliationHolder affiliationHolder) {
        this.holder = affiliationHolder;
    }

    @Override // android.sax.EndTextElementListener
    public final void end(String str) {
        ((PageRange) this.holder.value).tags.add(str);
    }
}
