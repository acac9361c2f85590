/*
 * Sets the held item's secondaryFlag true only for a body of exactly "1"; "true", " 1" or any
 * other text give false. An empty holder is skipped.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemSecondaryFlagListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemSecondaryFlagListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        MyLibraryItem instance = (MyLibraryItem)target.value;
        if (instance != null) {
            instance.secondaryFlag = "1".equals(body);
        }
    }
};
