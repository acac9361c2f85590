/*
 * Strips every whitespace character from the body, parses the rest as an integer and stores it in
 * the held item's soundDisabled; " 1 2 " gives 12. An empty holder is skipped.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemPageNumberListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemPageNumberListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        MyLibraryItem self = (MyLibraryItem)target.value;
        if (self != null) {
            self.soundDisabled = Integer.parseInt(body.replaceAll("\\s", ""));
        }
    }
};
