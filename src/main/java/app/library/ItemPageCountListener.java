/*
 * Parses the body as an integer into the held item's downloadCount. A non-numeric or space-padded
 * body throws NumberFormatException, and an empty holder is skipped.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemPageCountListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemPageCountListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        MyLibraryItem self = (MyLibraryItem)target.value;
        if (self != null) {
            self.downloadCount = Integer.parseInt(body);
        }
    }
};
