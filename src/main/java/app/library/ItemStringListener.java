/*
 * Copies the body into the held item's parentName, replacing any earlier value; nothing happens
 * while the holder is empty.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemStringListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemStringListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        MyLibraryItem self = (MyLibraryItem)target.value;
        if (self != null) {
            self.parentName = body;
        }
    }
}
