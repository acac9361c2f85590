/*
 * Sets enableSmart on the held MyLibraryItem from Boolean.parseBoolean of the body, so only "true"
 * in any letter case gives true; an empty holder is ignored.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemBooleanListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemBooleanListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        MyLibraryItem instance = (MyLibraryItem)target.value;
        if (instance != null) {
            instance.enableSmart = Boolean.parseBoolean(body);
        }
    }
};
