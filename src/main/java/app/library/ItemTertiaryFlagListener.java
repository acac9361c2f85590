/*
 * Sets the held item's tertiaryFlag true only for a body of exactly "1"; "true", " 1" or any other
 * text give false. An empty holder is skipped.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemTertiaryFlagListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemTertiaryFlagListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        MyLibraryItem self = (MyLibraryItem)target.value;
        if (self != null) {
            self.tertiaryFlag = "1".equals(body);
        }
    }
}
