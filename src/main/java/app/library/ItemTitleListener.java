/*
 * Copies the body into the held item's sortKey, replacing any earlier value; nothing happens while
 * the holder is empty.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemTitleListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemTitleListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        MyLibraryItem self = (MyLibraryItem)target.value;
        if (self != null) {
            self.sortKey = body;
        }
    }
};
